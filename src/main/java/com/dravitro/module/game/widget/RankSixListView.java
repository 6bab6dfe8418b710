/*
 * Shows a ranked list of players in a non-scrolling list inside a FrameLayout. The constructor
 * inflates the layout, binds the list view and then builds the adapter, whose convert step styles
 * each row by its position and by whether the entry won a prize. Tapping a row opens the profile
 * route for that entry's userid. setData empties the list at once and refills it with the new
 * entries on a later turn of the UI thread.
 */
package com.dravitro.module.game.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.adapter.BaseAdapterHelper;
import com.dravitro.common.adapter.QuickAdapter;
import com.dravitro.common.ui.widget.NoScrollListView;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.DensityUtil;
import com.dravitro.module.game.model.RankBean;

import java.util.ArrayList;
import java.util.List;

public class RankSixListView extends FrameLayout {
    @BindView(R.id.no_scroll_view)
    NoScrollListView noScrollView;
    private View rootView;

    private List<RankBean> dataList = new ArrayList<>();

    /**
     * Built in initView from the constructor, so it exists before setData can be called.
     */
    private QuickAdapter<RankBean> adapter;

    public RankSixListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_rank_six_list,this);
        // Binding has to come before initView, since initView sets the click listener and the
        // adapter on noScrollView.
        ButterKnife.bind(this,rootView);
        initView();
    }

    private void initView() {
        adapter = new QuickAdapter<RankBean>(getContext(), R.layout.item_rank_six_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, RankBean item) {
                // Positions are zero-based, so the row at position 0 shows rank 1.
                helper.setText(R.id.rank_id,String.valueOf(helper.getPosition()+1));
                helper.setText(R.id.user_name,item.getNickName());
                ImageView ivCrown = helper.getView(R.id.iv_crown);
                // The crown is made visible on every bind and hidden again only past the top
                // three, so a reused row view carries no earlier hidden state into a top-three
                // row.
                ivCrown.setVisibility(View.VISIBLE);
                if(helper.getPosition() == 0){
                    helper.setTextColor(R.id.tv_victory_num,Color.parseColor("#FF902D"));
                    ivCrown.setImageResource(R.drawable.icon_rank_crown_1);
                }else if(helper.getPosition() == 1){
                    helper.setTextColor(R.id.tv_victory_num,Color.parseColor("#FFB912"));
                    ivCrown.setImageResource(R.drawable.icon_rank_crown_2);
                }else if(helper.getPosition() == 2){
                    helper.setTextColor(R.id.tv_victory_num,Color.parseColor("#4692FB"));
                    ivCrown.setImageResource(R.drawable.icon_rank_crown_3);
                }else {
                    helper.setTextColor(R.id.tv_victory_num,Color.parseColor("#7C7F83"));
                    ivCrown.setVisibility(View.GONE);
                }
                TextView tv = helper.getView(R.id.tv_victory_num);
                // The cast assumes tv_victory_num sits in a RelativeLayout in the item layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tv.getLayoutParams();
                int right;
                // A positive prize shows the prize badge and pushes the win count 92dp from the
                // right to clear it; zero or less hides the badge and leaves a 15dp margin.
                if(item.getPrizeNum() > 0) {
                    helper.setVisible(R.id.prize_dou_layout,true);
                    helper.setText(R.id.tv_dou_num, "+" + item.getPrizeNum());
                    right = DensityUtil.dp2px(getContext(),92);
                }else {
                    helper.setVisible(R.id.prize_dou_layout,false);
                    right = DensityUtil.dp2px(getContext(),15);
                }

                // Layout params are reapplied only when the margin differs, which avoids a new
                // layout request on binds that keep the same margin.
                if(right != layoutParams.rightMargin){
                    layoutParams.rightMargin = right;
                    tv.setLayoutParams(layoutParams);
                }
                helper.setText(R.id.tv_victory_num, item.getWinNum() + " 胜");
                Glide.with(getContext()).load(ImageManager.getFullPath(item.getHeadPic()))
                        .apply(RequestOptions.centerCropTransform()
                                .placeholder(R.drawable.head_default_user))
                        .into((ImageView) helper.getView(R.id.user_head));
            }
        };
        noScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked position maps straight to the adapter entry, whose userid becomes
                // the query parameter of the profile route.
                RankBean bean = adapter.getItem(position);
                ARouter.getInstance().build(Uri.parse("/friends/userProfile?userid=" + bean.getUserid())).navigation();
            }
        });
        noScrollView.setAdapter(adapter);
    }

    public void setData(List<RankBean> dataList) {
        adapter.clear();
        invalidate();
        // Until the post runs the list shows empty after the immediate clear; the posted code
        // clears again before adding, so when setData is called twice before either post runs,
        // only the last call's entries remain.
        post(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                adapter.addAll(dataList);
            }
        });
    }
}
