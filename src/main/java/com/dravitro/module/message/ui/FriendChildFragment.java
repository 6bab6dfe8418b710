/*
 * Shows the user's friend list as a lazily loaded tab. The presenter fetches pages and reports
 * back through onGetFriendListSucc or onGetFriendListFail, which feed a FriendAdapter that
 * supports pull-to-refresh and load-more. A reload is requested on pull-down, on resume while the
 * tab is visible, and each time the tab becomes visible. Tapping a friend opens a one-to-one chat
 * with that friend. The fragment also registers for EventBus notifications delivered on the main
 * thread.
 */
package com.dravitro.module.message.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravitro.common.ui.base.LazyLoadFragment;
import com.dravitro.common.ui.widget.CustomLoadMoreView;
import com.dravitro.fl.R;
import com.dravitro.module.message.adapter.FriendAdapter;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.iview.IFriendView;
import com.dravitro.module.message.model.FriendModel;
import com.dravitro.module.message.presenter.FriendPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendChildFragment extends LazyLoadFragment implements IFriendView {
    RecyclerView mRecyclerView;
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter is created in initView and the presenter in initData; the listeners set in
     * initView only reach the presenter when they fire later.
     */
    private FriendAdapter mFriendAdapter;
    private FriendPresenter presenter;

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull-down passes false and load-more passes true; the presenter reports which page
            // it loaded through the page argument of the callbacks.
            presenter.requestFriendList(false);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mFriendAdapter = new FriendAdapter(R.layout.item_friend, new ArrayList<>(), getContext());
        // Load-more starts off; after the first page arrives, disableLoadMoreIfNotFullPage decides
        // whether scrolling can fetch more.
        mFriendAdapter.setEnableLoadMore(false);
        mFriendAdapter.bindToRecyclerView(mRecyclerView);
        mFriendAdapter.setLoadMoreView(new CustomLoadMoreView());
        mFriendAdapter.setOnItemClickListener((adapter, view1, position) -> {
            FriendModel friendModel = (FriendModel) adapter.getData().get(position);
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            // The chat screen receives the conversation type as its ordinal int and the friend's
            // id from getToUser.
            intent.putExtra("conversationType", TIMConversationType.C2C.ordinal());
            intent.putExtra("identify", friendModel.getToUser());
            startActivity(intent);
        });
        mFriendAdapter.setOnLoadMoreListener(() -> {
            presenter.requestFriendList(true);
        }, mRecyclerView);

    }

    @Override
    public void initData() {
        presenter = new FriendPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only while this tab is on screen; becoming visible later is handled by
        // onFragmentVisibleChange.
        if (isFragmentVisible()) {
            presenter.requestFriendList(false);
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (!isVisible) {
            return;
        }
        presenter.requestFriendList(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationRefresh(NotifyEvent event) {
        if ("refresh_friends".equals(event.tag)) {
        }
    }

    @Override
    public void onGetFriendListSucc(List<FriendModel> data, int page) {
        // Page 1 replaces the list and any other page appends to it. For example, a page-2 reply
        // with 20 friends appends them and re-arms load-more, while an empty page-2 reply marks
        // the end of the list.
        if (page == 1) {
            refreshLayout.finishRefresh();
            mFriendAdapter.setNewData(data);
            mFriendAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
            // A null or empty first page shows the empty-friends layout.
            if (data == null || data.size() <= 0) {
                mFriendAdapter.setEmptyView(R.layout.layout_empty_friend, mRecyclerView);
            }
        } else {
            if (data != null && data.size() > 0) {
                mFriendAdapter.loadMoreComplete();
                mFriendAdapter.addData(data);
            } else {
                mFriendAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onGetFriendListFail(int page) {
        if (0 == page) {
            refreshLayout.finishRefresh();
        } else {
            // For any page other than 0, the adapter's load-more footer is put into its failed
            // state.
            mFriendAdapter.loadMoreFail();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_child;
    }

}
