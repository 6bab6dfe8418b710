/*
 * Shows recommended users in a two-column grid with paged loading and a gender filter, and opens a
 * user's profile on tap. initData sets up the grid and loads the first page for all genders.
 * Scrolling to the end asks the presenter for the next page, which arrives in
 * loadMoreRecommendFriend until onNoMoreData stops further requests. The title bar's right button
 * reveals an overlay with the filter radio group; choosing an option reloads the list from scratch
 * with that gender code and hides the overlay again.
 */
package com.dravitro.module.message.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.response.model.FindItem;
import com.dravitro.fl.util.DipPixelUtil;
import com.dravitro.fl.view.GridSpacingItemDecoration;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.message.adapter.RecommendFriendAdapter;
import com.dravitro.module.message.iview.IRecommendFriendView;
import com.dravitro.module.message.presenter.RecommendFriendPresenter;

import java.util.List;

@Route(path = "/friends/recommendFriend")
public class RecommendFriendActivity extends BaseMvpActivity
        implements IRecommendFriendView, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Has no annotation here, yet RecommendFriendActivity_ViewBinding assigns it just like the
     * annotated fields.
     */
    TitleBarView titleBarView;
    @BindView(R.id.rv_recommend_friend)
    RecyclerView recyclerView;
    @BindView(R.id.layout_choose_sex)
    ViewGroup sexLayout;
    @BindView(R.id.rg_group)
    RadioGroup radioGroup;
    private RecommendFriendPresenter presenter;
    private RecommendFriendAdapter recommendFriendAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_friend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView.setTitle("好友推荐");
        titleBarView.setLeftListener(v -> onBackPressed());
        titleBarView.setRightText("筛选");
        titleBarView.getRightButton().getPaint().setFakeBoldText(true);
        // The right button only shows the filter overlay; onClick and onCheckedChanged are what
        // hide it.
        titleBarView.setRightListener(v -> sexLayout.setVisibility(View.VISIBLE));
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        recommendFriendAdapter = new RecommendFriendAdapter();
        recommendFriendAdapter.setOnItemClickListener(this);
        recommendFriendAdapter.setOnLoadMoreListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                2, DipPixelUtil.dip2px(this, 9), false));
        recyclerView.setAdapter(recommendFriendAdapter);
        presenter = new RecommendFriendPresenter(this);
        // "0" is the same code the all option sends, so the first load matches the unfiltered
        // choice.
        presenter.loadRecommendFriend("0");
    }

    @Override
    public void showRecommendFriend(List<FindItem.ResultEntity> data) {
        // A fresh load replaces the grid contents, which is what a filter change needs.
        recommendFriendAdapter.setNewData(data);
    }

    @Override
    public void loadMoreRecommendFriend(List<FindItem.ResultEntity> data) {
        recommendFriendAdapter.addData(data);
        // Ends the loading footer so the adapter can request the next page later.
        recommendFriendAdapter.loadMoreComplete();
    }

    @Override
    public void onNoMoreData() {
        recommendFriendAdapter.setEnableLoadMore(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FindItem.ResultEntity entity = (FindItem.ResultEntity) adapter.getData().get(position);
        ARouter.getInstance().build(Uri.parse("/friends/userProfile?userid=" + entity.userid)).navigation();
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMoreRecommendFriend();
    }

    @OnClick(R.id.layout_choose_sex)
    void onClick() {
        sexLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to the gender code passed to the presenter: all sends "0", boy
        // sends "1" and girl sends "2". Any other id loads nothing but still hides the overlay.
        switch (checkedId) {
            case R.id.rb_all:
                presenter.loadRecommendFriend("0");
                break;
            case R.id.rb_boy:
                presenter.loadRecommendFriend("1");
                break;
            case R.id.rb_girl:
                presenter.loadRecommendFriend("2");
                break;
            default:
                break;
        }
        sexLayout.setVisibility(View.INVISIBLE);
    }

}
