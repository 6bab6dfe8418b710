/*
 * Binds coin match rows and slides each newly reached row in from the right edge of the screen.
 * onBindViewHolder lets the base class fill the row through convert, then uses two counters to
 * decide whether to animate. mLastAnimatedPosition records how far down the list the animation has
 * reached, and mStaggerIndex spaces out rows that are bound in the same pass.
 */
package com.dravitro.module.home.adapter;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.module.home.response.QueryMatchListModel;
import com.nineoldandroids.view.ViewHelper;

public class CoinMatchAdapter extends BaseQuickAdapter<QueryMatchListModel.MatchArenaMapBean.MatchBean,BaseViewHolder> {

    /**
     * Starts at -1 so position 0 counts as new; it only grows, so scrolling back up never replays
     * the slide.
     */
    private int mLastAnimatedPosition = -1;
    private int mStaggerIndex = 0;

    public CoinMatchAdapter() {
        // Starts with no data; the base adapter keeps an empty list in place of null.
        super(R.layout.item_coin_match,null);
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View itemView = holder.itemView;
        if (position <= mLastAnimatedPosition) {
            // A recycled view may still carry a pending or running slide from another position, so
            // that slide is stopped, the view is put back at x 0 and it is shown.
            ViewCompat.animate(itemView).cancel();
            ViewHelper.setTranslationX(itemView, 0);
            itemView.setVisibility(View.VISIBLE);
            return;
        }
        mLastAnimatedPosition = position;
        // The third row bound in one pass gets mStaggerIndex 2 and waits 200 ms.
        final int delay = mStaggerIndex++ * 100;
        // Kept hidden until the animation starts, so the row does not flash at its final place
        // first.
        itemView.setVisibility(View.INVISIBLE);
        itemView.post(() -> {
            // The posted block runs after the current pass, so resetting here makes the next batch
            // of new rows start again with no delay.
            mStaggerIndex = 0;
            ViewHelper.setTranslationX(itemView,ScreenUtil.getScreenWidth(mContext));
            // Rows bound together in one layout pass stagger by 100 ms each. Each position
            // animates only on its first bind; rows rebound while scrolling show at once.
            ViewCompat.animate(itemView)
                    .setStartDelay(delay)
                    .setDuration(500)
                    .translationX(0)
                    .setInterpolator(new AnticipateOvershootInterpolator(3.0f))
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            // Shown only once the start delay has passed and the row begins moving
                            // in from off screen.
                            itemView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(View view) {

                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .start();
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryMatchListModel.MatchArenaMapBean.MatchBean item) {
        helper.setText(R.id.tv_title,item.name);
        helper.setText(R.id.tv_gametype,item.gameName);
        helper.setText(R.id.tv_people_cnt,item.currPeopleCnt+"");
        // The ticket cost goes through BusinessUtil.formatNumOverWan and is followed by the coin
        // label.
        helper.setText(R.id.tv_ticket, BusinessUtil.formatNumOverWan(item.ticket)+"金币");

        Glide
                .with(mContext)
                .load(ImageManager.getFullPath(item.bgImgUrl))
                .into((ImageView) helper.getView(R.id.iv_coin));
    }

}
