/*
 * Lets the user search for another user by typed text, browse a grid of recommended friends and
 * start a WeChat share. Typed queries go to AddFriendPresenter, which answers through the
 * IAddFriendView callbacks: a hit opens the profile route with the user's id, and an empty result
 * hides the keyboard and shows an error. A loading dialog shown when sharing starts is dismissed
 * when the activity resumes or when a type 1 WXEvent arrives over EventBus.
 */
package com.dravitro.module.message.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.ui.widget.ShareCodeView;
import com.dravitro.fl.R;
import com.dravitro.fl.data.event.WXEvent;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.FindItem;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.message.adapter.FriendGridAdapter;
import com.dravitro.module.message.iview.IAddFriendView;
import com.dravitro.module.message.presenter.AddFriendPresenter;
import com.dravitro.module.message.util.KeyboardUtils;
import com.dravitro.nettylib.constant.NetworkConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/friends/addFriend")
public class AddFriendActivity extends BaseMvpActivity
        implements IAddFriendView, AdapterView.OnItemClickListener {
    /**
     * Views are package-private and never assigned here because AddFriendActivity_ViewBinding
     * writes them directly from the layout.
     */
    GridView friendGrid;

    TitleBarView titleBarView;

    EditText searchEditText;

    RelativeLayout recommendFriendLayout;

    private AddFriendPresenter presenter;
    private FriendGridAdapter friendAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView.setLeftListener(view -> onBackPressed());
        titleBarView.setTitle("添加好友");

        // When NetworkConfig.DEV is set, the search field switches to plain text input, overriding
        // whatever input type the layout gives it.
        if (NetworkConfig.DEV) {
            searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // A search runs on the keyboard's search action or on an Enter key event; event is null
        // for plain IME actions, hence the null check. Returning true consumes the action, so no
        // other handler sees it.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                presenter.searchUser(searchEditText.getText().toString());
                return true;
            }
            return false;
        });


        /**
         * 微信推荐好友
         */
        if(LoginManager.isShenhe()){
            // INVISIBLE rather than GONE, so the hidden section still keeps its space in the
            // layout.
            recommendFriendLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Registered so onShareEvent receives share results. The adapter is built before the
        // presenter because loadRecommendFriend may call showRecommendFriend, which uses
        // friendAdapter.
        EventBus.getDefault().register(this);
        friendAdapter = new FriendGridAdapter(this);

        friendGrid.setOnItemClickListener(this);
        friendGrid.setAdapter(friendAdapter);

        presenter = new AddFriendPresenter(this);
        presenter.loadRecommendFriend();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back from the share screen closes any dialog left open by shareToWechat, even if
        // no WXEvent arrived.
        LoadingDialog.dismissDialog();
    }

    void shareToWechat() {
        LoadingDialog.showDialog(this);
        new ShareCodeView(this, recommendFriendLayout, 0);
    }

    void onClickMore() {
        ARouter.getInstance().build("/friends/recommendFriend").navigation();
    }

    @Override
    public void onSearchUser(UserInfo user) {
        ARouter.getInstance()
                .build(Uri.parse("/friends/userProfile?userid=" + user.userid))
                .navigation();
    }

    @Override
    public void onSearchUserEmpty() {
        KeyboardUtils.hideSoftInput(searchEditText);
        showErrorMsg("请输入正确玩家ID或昵称");
    }

    @Override
    public void showRecommendFriend(List<FindItem.ResultEntity> berecommentInfos) {
        // Replaces the adapter's list, then redraws the grid so the new recommendations appear.
        friendAdapter.setData(berecommentInfos);
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current list, so this is the entry that was tapped.
        final FindItem.ResultEntity recommentInfo = friendAdapter.getItem(position);
        ARouter.getInstance()
                .build(Uri.parse("/friends/userProfile?userid=" + recommentInfo.userid))
                .navigation();
    }

    /**
     * 微信分享结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(WXEvent event){
        // Only type 1 events close the dialog; any other type is ignored here.
        if(event.type == 1) {//判断是否是分享事件
            LoadingDialog.dismissDialog();//取消转圈 弹框
        }
    }
}
