/*
 * Lists coin matches in a vertical RecyclerView; tapping a row passes that match to the host
 * MatchActivity. The host supplies data through setNewData, which needs the adapter that initView
 * creates.
 */
package com.dravitro.module.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.ui.base.BaseMvpFragment;
import com.dravitro.fl.R;
import com.dravitro.module.home.activity.MatchActivity;
import com.dravitro.module.home.adapter.CoinMatchAdapter;
import com.dravitro.module.home.response.QueryMatchListModel;

import java.util.List;

/**
 * 金币赛
 */
public class CoinMatchFragment extends BaseMvpFragment implements BaseQuickAdapter.OnItemClickListener {

    RecyclerView recyclerView;

    private CoinMatchAdapter adapter;

    @Override
    public void initView(View view) {
        adapter = new CoinMatchAdapter();
        // The fragment itself handles item taps through onItemClick.
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 进入比赛
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ((MatchActivity) getActivity()).onItemClick((QueryMatchListModel.MatchArenaMapBean.MatchBean) adapter.getItem(position));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coin_match;
    }

    @Override
    public void initData() {

    }

    /**
     * The adapter is created in initView, so calling this earlier throws NullPointerException.
     */
    public void setNewData(List<QueryMatchListModel.MatchArenaMapBean.MatchBean> mMatchList) {
        adapter.setNewData(mMatchList);
    }

    /**
     * 自定义回弹
     */
    public class SpringScaleInterpolator implements Interpolator {
        /**
         * Sets the period of the oscillation, measured in input units.
         */
        private float factor;

        public SpringScaleInterpolator(float factor) {
            this.factor = factor;
        }

        @Override
        public float getInterpolation(float input) {
            // Gives a damped oscillation that settles at 1; for example, input 0 gives sin(-π/2)+1
            // = 0, and input 1 gives 1 plus at most 2^-10.
            return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
        }
    }
}
