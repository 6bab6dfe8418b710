/*
 * Friend settings screen. It offers editing the friend's remark through the router and deleting
 * the friend after a confirmation dialog. initView loads the friend's cached profile and builds
 * the dialog, and initData creates the presenter. The dialog's OK action calls the presenter,
 * which reports back through onDeleteFriend, and that call closes the screen.
 */
package com.dravitro.module.message.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.module.message.iview.IFriendSettingView;
import com.dravitro.module.message.model.FriendProfile;
import com.dravitro.module.message.presenter.FriendSettingPresenter;

import butterknife.BindView;
import butterknife.OnClick;

public class FriendSettingActivity extends BaseMvpActivity implements IFriendSettingView {
    /********************
     * 以下注解的字段是公共参数，这里 用来接收别人传过来的
     */
    @Autowired
    String userid;
    @BindView(R.id.title_bar)
    TitleBarView titleBarView;
    @BindView(R.id.rl_root)
    RelativeLayout rootView;

    private FriendProfile friendProfile;
    private FriendSettingPresenter presenter;
    private CommonDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        userid = getIntent().getStringExtra("userid");

        // Assumes the cache holds a profile for this id, because getName is called on it below.
        friendProfile = FriendShipBusiness.getInstance().getProfile(userid);

        titleBarView.setTitle("资料设置");
        titleBarView.setLeftListener(v -> onBackPressed());

        // The title is built once, with the friend's name shortened by StringUtil.subString. The
        // OK listener relies on initData having set presenter before the dialog can be tapped.
        confirmDialog = new CommonDialog(FriendSettingActivity.this).setTitle(String.format("将“%s”删除，同时删除与该好友的聊天记录", StringUtil.subString(friendProfile.getName())))
                .setOnOkClickListener(v -> {
                    presenter.deleteFriend(friendProfile.getIdentify());
                });
    }

    @Override
    protected void initData() {
        presenter = new FriendSettingPresenter(this);
    }

    @OnClick(R.id.rl_remark)
    void modifyRemark() {

        // Re-reads the cache so that a remark changed since the screen opened is the one passed
        // on. An empty remark falls back to the friend's name.
        friendProfile = FriendShipBusiness.getInstance().getProfile(userid);
        String nameOrRemear = TextUtils.isEmpty(friendProfile.getRemark()) ? friendProfile.getName() : friendProfile.getRemark();
        ARouter.getInstance().build("/friends/editeNote").withString("userid", friendProfile.getIdentify()).withString("remark", nameOrRemear).navigation();
    }

    @OnClick(R.id.btn_delete)
    void deleteFriend() {
        confirmDialog.show();
    }

    @Override
    public void onDeleteFriend(String identity) {
        // Closes the screen once the presenter reports that the friend was deleted.
        finish();
    }
}
