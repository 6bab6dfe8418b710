/*
 * Lists the current user's recent one-to-one conversations and opens the chat for a tapped entry.
 * initView wires up pull-to-refresh, the presenter, the list adapter with its empty layout and the
 * item click. The presenter is asked for recent users on pull-to-refresh, on resume while the
 * fragment is visible, and whenever the fragment becomes visible. Its answer arrives in
 * showRecentList or requestFail, and both end the refresh animation.
 */
package com.dravitro.module.message.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.ui.base.LazyLoadFragment;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.module.message.adapter.RecentAdapter;
import com.dravitro.module.message.iview.IRecentView;
import com.dravitro.module.message.model.RecentUser;
import com.dravitro.module.message.presenter.RecentPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

public class RecentFragment extends LazyLoadFragment implements IRecentView {
    SmartRefreshLayout refreshLayout;
    RecyclerView mRecyclerView;
    private RecentAdapter mAdapter;
    private RecentPresenter presenter;

    @Override
    public void initView(View view) {
        // The listener reads presenter only when a refresh happens, so creating the presenter just
        // below is still in time.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.requestRecentUsers();
            }
        });
        presenter = new RecentPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecentAdapter(R.layout.item_recent, new ArrayList<>(), mActivity);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Shown by the adapter whenever its data list is empty, including before the first
        // response arrives.
        mAdapter.setEmptyView(R.layout.layout_empty_recent, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecentUser user = (RecentUser) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("conversationType", TIMConversationType.C2C.ordinal());
                String userId = UserInfoPrefrence.getUserID(App.getContext());
                // A recent entry records both directions, so the chat partner is whichever side is
                // not the logged-in user: if the user id is A and the entry runs from A to B, the
                // chat opens with B; if it runs from B to A, the chat also opens with B.
                String identify = userId.equals(user.getFromUser()) ? user.getToUser() :
                        user.getFromUser();
                intent.putExtra("identify", identify);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment reloads on resume; a hidden one waits for
        // onFragmentVisibleChange.
        if (isFragmentVisible()) {
            presenter.requestRecentUsers();
        }
    }

    @OnClick(R.id.et_search)
    void onClick() {
        ARouter.getInstance().build("/friends/searchFriend")
                .navigation();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        //可见拉取
        if (isVisible) {
            presenter.requestRecentUsers();
        }
    }

    @Override
    public void showRecentList(List<RecentUser> users) {
        // Replaces the whole list rather than appending to it.
        mAdapter.setNewData(users);
        refreshLayout.finishRefresh();
    }

    @Override
    public void requestFail() {
        refreshLayout.finishRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recent;
    }

}
