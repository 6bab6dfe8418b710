/*
 * Shows a list of challenge games in a non-scrolling RecyclerView, plus a more button that
 * navigates through ARouter to the entertainment game route. setGameData hands the list to the
 * adapter and then sizes the RecyclerView to fit at most five rows. The view therefore grows with
 * the data instead of scrolling.
 */
package com.dravitro.module.home.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.common.ui.widget.NoScrollLinearLayoutManager;
import com.dravitro.fl.R;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.module.home.adapter.ChallengeGameAdapterNew;
import com.dravitro.module.home.model.ChallengeModel;

import java.util.List;

public class HomeChallengeFightView extends LinearLayout{

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * 显示5个游戏item
     */
    private final int MAX_ITEM_SHOW = 5;
    @BindView(R.id.btn_more)
    ClickImageView mMoreButton;
    private ChallengeGameAdapterNew challengeGameAdapter;
    public HomeChallengeFightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_challenge_fight,this);
        // Binding must come before initView, which uses mRecyclerView.
        ButterKnife.bind(this);
        initView();

    }

    public void initView(){
        mRecyclerView.setLayoutManager(new NoScrollLinearLayoutManager(getContext()));
        challengeGameAdapter = new ChallengeGameAdapterNew(getContext());
        mRecyclerView.setAdapter(challengeGameAdapter);
    }
    @OnClick({R.id.btn_more})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_more){
            ARouter.getInstance().build(Uri.parse("/game/entertainmentGame")).navigation();

        }
    }


    public void setGameData(List<ChallengeModel> list){
        challengeGameAdapter.setData(list);
        int itemHeight =0;
        // Row height is taken from the first child currently laid out, if there is one; before any
        // layout it falls back to 87dp.
        View view = mRecyclerView.getLayoutManager().getChildAt(0);
        if (view != null){
            itemHeight = view.getHeight();
        }else {
            int defualtHeight = ScreenUtil.dp2px(getContext(),87);
            itemHeight = defualtHeight;
        }
        // If a row is 261 px, seven games give 261 × min(7, 5) = 1305 px, and an empty list gives
        // a height of 0.
        int height = itemHeight * Math.min(challengeGameAdapter.getItemCount(),MAX_ITEM_SHOW);
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        layoutParams.height = height;
        mRecyclerView.setLayoutParams(layoutParams);
    }
}
