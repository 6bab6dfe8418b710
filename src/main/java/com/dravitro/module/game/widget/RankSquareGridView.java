/*
 * Lays out six fixed rank cells in a square: one large cell at the top left, two small cells
 * stacked to its right, and three small cells along the bottom. Setup is deferred with post, then
 * sizes the square from the screen width, inflates and positions the cells and fills them through
 * refreshData. setData only swaps the list and calls refreshData again; cells past the end of the
 * list show a vacant placeholder. Because the cell list is empty until setup runs, data set
 * earlier is only stored and is shown when setup calls refreshData.
 */
package com.dravitro.module.game.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.module.game.model.RankBean;

import java.util.ArrayList;
import java.util.List;

public class RankSquareGridView extends RelativeLayout {

    private int parentHeight;
    /**
     * The outer margin and the gap between cells are kept in dp and converted to pixels wherever
     * they are used.
     */
    private int leftRightMargin = 18;
    private int firstChildSize;
    private int otherChildSize;
    private int space = 6;

    private List<View> childs = new ArrayList<>();

    private List<RankBean> dataList = new ArrayList<>();

    public RankSquareGridView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout params are not yet set during construction, so init, which reads and resizes
        // them, is posted rather than called here.
        post(new Runnable() {
            @Override
            public void run() {
                init(context);
            }
        });
    }

    private void init(Context context){
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Example with a 1080px screen at 3x density: margins are 54px each, so the square is
        // 972px; the gap is 18px, so a small cell is (972 - 36) / 3 = 312px and the large cell 18
        // + 624 = 642px, which with one gap and one small cell fills the 972px width.
        int parentWidth = ScreenUtil.getScreenWidth(context)-ScreenUtil.dp2px(context,leftRightMargin)*2;
        parentHeight = parentWidth;
        otherChildSize = (parentHeight-ScreenUtil.dp2px(context,space)*2)/3;
        firstChildSize = ScreenUtil.dp2px(context,space) + otherChildSize*2;
        lp.height = parentHeight;
        setLayoutParams(lp);

        // Inflating without a root leaves the cell without layout params, so addView gives it
        // default RelativeLayout params, which invalidateChildView then casts and edits.
        View firstView = LayoutInflater.from(context).inflate(R.layout.view_day_rank_first_view,null);
        childs.add(firstView);
        addView(firstView);

        for(int i=1;i<6;i++){
            View childView = LayoutInflater.from(context).inflate(R.layout.item_rank_square_view,null);
            childs.add(childView);
            addView(childView);
        }
        for(int i=0;i<childs.size();i++){
            invalidateChildView(context,childs.get(i),i);
        }
        refreshData();
    }


    /**
     * Sizes a cell and pins it by index: 0 top left, 1 top right, 2 on the right one small cell
     * plus a gap down, 3 bottom left, 4 bottom middle, 5 bottom right. With the example sizes,
     * index 4 starts 54 + 312 + 18 = 384px from the left, one small cell plus a gap past index 3.
     */
    public void invalidateChildView(Context context, View view, int index) {
        //方形排列
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if(index == 0 ){
            lp.width = firstChildSize;
            lp.height = firstChildSize;
        }else {
            lp.width = otherChildSize;
            lp.height = otherChildSize;
        }
        switch (index){
            case 0:
                lp.leftMargin = ScreenUtil.dp2px(context,leftRightMargin);
                break;
            case 1:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.rightMargin = ScreenUtil.dp2px(context,leftRightMargin);
                break;
            case 2:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.topMargin = otherChildSize + ScreenUtil.dp2px(context,space);
                lp.rightMargin = ScreenUtil.dp2px(context,leftRightMargin);
                break;
            case 3:
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.leftMargin = ScreenUtil.dp2px(context,leftRightMargin);
                break;
            case 4:
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.leftMargin = ScreenUtil.dp2px(context,leftRightMargin+space) + otherChildSize;
                break;
            case 5:
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.rightMargin = ScreenUtil.dp2px(context,leftRightMargin);
                break;
        }
        view.setLayoutParams(lp);
    }

    public void setData(List<RankBean> dataList){
        this.dataList = dataList;
        refreshData();
    }

    public void refreshData(){
        for(int i=0;i<childs.size();i++){
            ImageView ivUserHead = childs.get(i).findViewById(R.id.user_head);
            View coinsLayout = childs.get(i).findViewById(R.id.coins_layout);
            View victoryLayout = childs.get(i).findViewById(R.id.victory_layout);
            TextView tvUserName = childs.get(i).findViewById(R.id.tv_user_name);
            TextView tvVictoryNum = childs.get(i).findViewById(R.id.tv_victory_num);
            TextView tvCoinsNum = childs.get(i).findViewById(R.id.coins_num);
            TextView tvIndex = childs.get(i).findViewById(R.id.tv_rank_id);
            final int finalI1 = i;
            // The listener reads dataList when tapped, so it follows later setData calls, and it
            // ignores taps on a cell that has no entry.
            ivUserHead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dataList!=null && finalI1 < dataList.size()) {
                        ARouter.getInstance().build(Uri.parse("/friends/userProfile?userid=" + dataList.get(finalI1).getUserid())).navigation();
                    }
                }
            });
            // Every cell keeps its rank label, filled or not.
            tvIndex.setText("No." + (i+1));
            if(dataList!=null && i < dataList.size()){
                ivUserHead.setEnabled(true);
                RankBean item = dataList.get(i);
                coinsLayout.setVisibility(item.getPrizeNum()>0?VISIBLE:GONE);
                victoryLayout.setVisibility(VISIBLE);
                tvUserName.setText(item.getNickName());
                tvVictoryNum.setText(String.valueOf(item.getWinNum()) + "胜");
                tvCoinsNum.setText("+" + String.valueOf(item.getPrizeNum()));
                Glide.with(getContext()).load(ImageManager.getFullPath(item.getHeadPic()))
                        .apply(RequestOptions.centerCropTransform()
                                .placeholder(R.drawable.head_default_user))
                        .into(ivUserHead);
            }else {
                // A disabled head view does not react to taps, so vacant cells do not navigate.
                ivUserHead.setEnabled(false);
                coinsLayout.setVisibility(GONE);
                victoryLayout.setVisibility(GONE);
                tvUserName.setText("虚位以待");
                ivUserHead.setImageResource(R.drawable.head_default_user);
            }
        }
    }
}
