/*
 * Shows the list of arena games and opens a game's arena screen through the router when one is
 * tapped. Loading is handled by ChallengePresenter: onCreate creates it and asks for the list,
 * pull-to-refresh asks again, and results come back through onLoadChallengeView, which fills the
 * adapter. Each row shows the game name, the user's rank and wins, the game icon and a background
 * color chosen by position.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.model.AutoExchangeInfo;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.game.model.ChallengeType;
import com.dravitro.module.home.iView.IChallengeView;
import com.dravitro.module.home.model.ChallengeModel;
import com.dravitro.module.home.presenter.ChallengePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 娱乐场列表
 */

@Route(path = "/game/leitaiList")
public class ChallengeListActivity extends BaseActivity implements IChallengeView {

    protected TitleBarView mTitleBarView;
    protected ListView mDataListView;
    protected SmartRefreshLayout mRefreshLayout;

    private CommonAdapter mCommonAdapter;
    private ChallengePresenter mPresenter;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ChallengeListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_list);
        ButterKnife.bind(this);

        mTitleBarView.setTitle("娱乐场");
        mTitleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonAdapter = new CommonAdapter<ChallengeModel>(this, R.layout.item_challenge_new) {
            @Override
            public void convert(ViewHolder holder, ChallengeModel challengeModel, int position) {

                holder.setText(R.id.game_name, challengeModel.gameName + "娱乐场");
                // A rank of zero or less shows "--" and 0 wins, whatever winNum holds.
                if (challengeModel.rank <= 0) {
                    holder.setText(R.id.game_rank, "当前排名 --");
                    holder.setText(R.id.tv_success_num, "0 胜");
                } else {
                    holder.setText(R.id.game_rank, "当前排名 " + challengeModel.rank);
                    holder.setText(R.id.tv_success_num, challengeModel.winNum + " 胜");
                }

                // The icon field is turned into a full URL before loading, with a default game
                // image while it loads.
                Glide.with(ChallengeListActivity.this).load(ImageManager.getFullPath(challengeModel.icon))
                        .apply(new RequestOptions().placeholder(R.drawable.img_game_default))
                        .into((ImageView) holder.getView(R.id.challenge_icon));

                // 背景按位置在4种颜色中循环
                holder.setImageResource(R.id.iv_bg, getResources().getIdentifier("challenge_color_" + position % 4, "drawable", getPackageName()));
            }
        };
        mDataListView.setAdapter(mCommonAdapter);
        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChallengeModel model = (ChallengeModel) mCommonAdapter.getItem(position);
                // Only name and icon are percent-encoded. The other values go into the query as they are.
                Uri url = Uri.parse("/game/leitaiGame?gameType=" + model.gameType
                        + "&gameName=" + Uri.encode(model.gameName)
                        + "&gameLogo=" + Uri.encode(model.icon)
                        + "&gameCategory=" + model.gameCategory);

                ARouter.getInstance().build(url).navigation();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.queryChallengeList();
            }
        });

        // Created after the listeners are set; the view and context passed are this activity,
        // which receives the results.
        mPresenter = new ChallengePresenter(this, this);
        mPresenter.queryChallengeList();
    }

    @Override
    public void onLoadChallengeView(boolean success, List<ChallengeModel> list) {
        // The refresh always stops. On failure the previous rows stay on screen.
        mRefreshLayout.finishRefresh();
        if (success) {
            mCommonAdapter.setData(list);
            mCommonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPreJoinChallengeSuccess(ChallengeType challengeType, String extInfo, boolean success, String message) {

    }

    @Override
    public void onCoinsNotEnough(AutoExchangeInfo autoExchangeInfo) {

    }
}
