/*
 * Shows two match lists, coin and points, as fragments in a pager with tabs. After the first
 * layout, the presenter loads both lists, and showMatchData hands each list to its fragment.
 * Tapping a match opens a detail dialog. Signing up sends a pre-join request, and success stores
 * the join parameters and starts the transition screen. A shortage of coins is shown as a toast.
 */
package com.dravitro.module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.game.dialog.TournamentDialog;
import com.dravitro.module.home.fragment.CoinMatchFragment;
import com.dravitro.module.home.fragment.IntegralMatchFragment;
import com.dravitro.module.home.iView.IMatchView;
import com.dravitro.module.home.presenter.MatchPresenter;
import com.dravitro.module.home.response.QueryMatchListModel;

import java.util.List;

/**
 * 比赛：金币赛、积分赛两个列表，点击比赛查看详情并报名
 */
@Route(path = "/match/matchGame")
public class MatchActivity extends BaseMvpActivity implements IMatchView {

    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.xtab_layout)
    XTabLayout xTabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private MatchPresenter presenter;
    private CoinMatchFragment coinMatchFragment;
    private IntegralMatchFragment integralMatchFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match;
    }

    @Override
    protected void setStatusBar() {
        // view_need_offset is the view that is moved down by the status bar height.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setLeftListener(v -> finish());
        titleBar.setTitle("比赛");
        titleBar.setRightText("比赛记录");
        titleBar.setRightListener(v -> startActivity(new Intent(this, MatchRecordActivity.class)));
        // Both fragments are created up front, so showMatchData always has targets, even before
        // the pager adds them.
        coinMatchFragment = new CoinMatchFragment();
        integralMatchFragment = new IntegralMatchFragment();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the coin list and every other position is the points list.
                return position == 0 ? coinMatchFragment : integralMatchFragment;
            }

            @Override
            public int getCount() {
                // Two pages, matching the two titles set in initView.
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the activity is recreated, the FragmentManager can return restored
                // fragments instead of the ones built in initView. Saving the returned instance
                // keeps showMatchData writing to the fragments that are actually on screen.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    coinMatchFragment = (CoinMatchFragment) fragment;
                } else {
                    integralMatchFragment = (IntegralMatchFragment) fragment;
                }
                return fragment;
            }
        });
        // The tabs come from the adapter, which gives no page titles, so their texts are set by
        // hand below in page order.
        xTabLayout.setupWithViewPager(viewPager);
        String[] titles = {"金币赛", "积分赛"};
        for (int i = 0; i < titles.length; i++) {
            xTabLayout.getTabAt(i).setText(titles[i]);
        }
    }

    @Override
    protected void initData() {
        presenter = new MatchPresenter(this);
        // 两个列表页在 ViewPager 首次布局时才创建，布局后再请求比赛列表
        viewPager.post(() -> presenter.requestMatchData());
    }

    /**
     * 比赛列表的点击：弹出比赛详情，报名时预加入
     */
    public void onItemClick(QueryMatchListModel.MatchArenaMapBean.MatchBean matchBean) {
        // The callback runs when the user signs up. A loading dialog is shown and the join request
        // is sent. The result comes back through onPreJoinMatchSuccess or onCoinsNotEnough.
        new TournamentDialog(this, matchBean, v -> {
            LoadingDialog.showDialog(this);
            presenter.requestJoinTournament(matchBean);
        }).show();
    }

    @Override
    public void showMatchData(List<QueryMatchListModel.MatchArenaMapBean.MatchBean> coinMatchList, List<QueryMatchListModel.MatchArenaMapBean.MatchBean> integralMatchList) {
        // Both lists are replaced, not appended to.
        coinMatchFragment.setNewData(coinMatchList);
        integralMatchFragment.setNewData(integralMatchList);
    }

    /**
     * 预加入成功，进入比赛
     */
    @Override
    public void onPreJoinMatchSuccess(QueryMatchListModel.MatchArenaMapBean.MatchBean matchInfo) {
        // The match id is passed as a string, one field is left empty and the last flag is
        // "false", then the transition screen is started.
        GameBridge.setJoinChallengeParams("tournamentcreateroom", String.valueOf(matchInfo.id), matchInfo.gameType,
                matchInfo.gameName, matchInfo.name, "", matchInfo.ruleInfo, String.valueOf(false));
        TransitionActivity.startActivity(this);
    }

    @Override
    public void onCoinsNotEnough(String tips) {
        // The tips text comes from the presenter unchanged.
        Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
    }
}
