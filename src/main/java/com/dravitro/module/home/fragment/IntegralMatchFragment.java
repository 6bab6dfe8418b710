/*
 * Shows a vertical list of match entries and hands a tapped entry to the hosting `MatchActivity`.
 * The list is created with an empty adapter in `initView`, and callers fill it through
 * `setNewData`.
 */
package com.dravitro.module.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.ui.base.BaseMvpFragment;
import com.dravitro.fl.R;
import com.dravitro.module.home.activity.MatchActivity;
import com.dravitro.module.home.adapter.IntegralMatchAdapter;
import com.dravitro.module.home.response.QueryMatchListModel;

import java.util.List;

public class IntegralMatchFragment extends BaseMvpFragment implements BaseQuickAdapter.OnItemClickListener {
    public IntegralMatchFragment() {
    }

    private IntegralMatchAdapter adapter;

    /**
     * Has package access and no binding annotation here. It must be non-null by the time
     * `initView` runs.
     */
    RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coin_match;
    }

    @Override
    public void initView(View view) {
        adapter = new IntegralMatchAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast to `MatchBean`, so the adapter must hold only those entries.
        QueryMatchListModel.MatchArenaMapBean.MatchBean matchConfig = (QueryMatchListModel.MatchArenaMapBean.MatchBean) adapter.getItem(position);
        ((MatchActivity)getActivity()).onItemClick(matchConfig);
    }

    /**
     * Replaces the whole list. This must be called after `initView`, because the adapter is
     * created there and is null before it.
     */
    public void setNewData(List<QueryMatchListModel.MatchArenaMapBean.MatchBean> matchList) {
        adapter.setNewData(matchList);
    }
}
