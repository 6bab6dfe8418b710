/*
 * One page of the tea house table grid. newInstance stores the page index in the arguments, and
 * onCreate reads it back. initView builds an adapter with eight empty seat placeholders and that
 * index, then refreshes it. The grid's height is passed to the adapter once after a post and again
 * on every global layout.
 */
package com.dravitro.module.club.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import butterknife.BindView;

import com.dravitro.common.ui.base.BaseMvpFragment;
import com.dravitro.fl.R;
import com.dravitro.module.club.adapter.THTableAdapter;
import com.dravitro.module.club.model.ClubSeatDetail;

import java.util.ArrayList;
import java.util.List;

public class TeaHousePageFragment extends BaseMvpFragment {

    @BindView(R.id.table_grid)
    GridView mTableGrid;
    private int curPageIndex;
    private THTableAdapter mGridAdapter;

    /**
     * Keeping the index in the arguments lets it survive the fragment being recreated by the
     * system.
     */
    public static TeaHousePageFragment newInstance(int pageIndex) {
        TeaHousePageFragment fragment = new TeaHousePageFragment();
        Bundle args = new Bundle();
        args.putInt("pageIndex", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // If there are no arguments, curPageIndex stays 0.
            curPageIndex = args.getInt("pageIndex");
        }
    }

    @Override
    public void initView(View view) {
        initAdapter();
    }

    private void initAdapter(){
        // The adapter is built only once per fragment instance. Later calls just refresh it.
        if (mGridAdapter == null){
            List<ClubSeatDetail> tableDatas = new ArrayList<>();
            // Eight blank ClubSeatDetail objects fill the grid until the adapter refreshes the
            // table info.
            for (int i = 0;i < 8 ;i++){
                ClubSeatDetail data = new ClubSeatDetail();
                tableDatas.add(data);
            }
            mGridAdapter = new THTableAdapter(getContext(), R.layout.item_teahouse_table_4, tableDatas,curPageIndex);
            mTableGrid.setAdapter(mGridAdapter);
            // Posting defers the height read until the queued layout work has run, instead of
            // reading it before the grid is measured.
            mTableGrid.post(new Runnable() {
                @Override
                public void run() {
                    int gridHeight = mTableGrid.getHeight();
                    mGridAdapter.invalidate(gridHeight);
                }
            });
        }
        refresh();
    }

    /**
     * Does nothing until initAdapter has created the adapter.
     */
    public void refresh(){
        if(mGridAdapter!=null){
            mGridAdapter.refreshTableInfo();
        }
    }

    @Override
    public void initData() {
        onGridLayoutListener();
    }

    /**
     * 监听Grid的绘制完成
     */
    private void onGridLayoutListener() {
        // The listener is never removed, so every layout pass passes the current height to the
        // adapter again. It needs mGridAdapter to exist already, which initAdapter sets.
        mTableGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int gridHeight = mTableGrid.getHeight();
                mGridAdapter.invalidate(gridHeight);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teahouse_page;
    }
}
