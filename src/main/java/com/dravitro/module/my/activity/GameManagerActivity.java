/*
 * Screen listing games with the space their files take, each with a clean button. initData creates
 * CachePresenter with this activity as its view and asks for the game list, which arrives in
 * getGameListSucc or getGameListFail. A clean click opens GameCacheCleanDialog with the same
 * presenter, and clearGameSucc redraws the rows.
 */
package com.dravitro.module.my.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.my.adapter.CacheCleanAdapter;
import com.dravitro.module.my.dialog.GameCacheCleanDialog;
import com.dravitro.module.my.iview.ICacheCleanView;
import com.dravitro.module.my.presenter.CachePresenter;

import java.util.List;

/**
 * 游戏管理：列出游戏资源占用的空间，可逐个清除
 */
@Route(path = "/my/gameManager")
public class GameManagerActivity extends BaseMvpActivity implements ICacheCleanView, CacheCleanAdapter.CleanListener {

    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private CachePresenter presenter;
    private CacheCleanAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setTitle("游戏管理");
        titleBar.setLeftListener(v -> finish());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows appear when the presenter delivers the list.
        adapter = new CacheCleanAdapter(R.layout.item_cache_clean, null, this);
        adapter.setCleanListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        presenter = new CachePresenter(this, this);
        presenter.requestGameList();
    }

    @Override
    public void onClickClean(GameTypeInfo gameTypeInfo) {
        // presenter is only set in initData, so this depends on initData having run first.
        new GameCacheCleanDialog(this, gameTypeInfo, presenter).show();
    }

    @Override
    public void getGameListSucc(List<GameTypeInfo> list) {
        adapter.setNewData(list);
    }

    @Override
    public void getGameListFail() {
        Toast.makeText(this, "获取游戏列表失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 清除后重新计算各游戏占用的空间
     */
    @Override
    public void clearGameSucc() {
        // Rebinds the rows already in the adapter; no new list is requested here.
        adapter.notifyDataSetChanged();
    }
}
