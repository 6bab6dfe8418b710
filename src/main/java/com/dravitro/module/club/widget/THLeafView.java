/*
 * Runs an endless decorative animation in which five leaf images drop from above the view,
 * drifting sideways and tilting. When a leaf's fall ends, it starts again from a fresh random
 * spot. The constructor inflates and binds the leaves and starts all five falls, and each finished
 * fall schedules the next one for the same leaf. A generation counter and a detached flag, set by
 * the window attach callbacks, stop these chains when the view leaves the window. Reattaching
 * starts a new set.
 */
package com.dravitro.module.club.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dravitro.fl.R;
import com.dravitro.fl.util.ScreenUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.Random;

/**
 * 下落的叶子
 */

public class THLeafView extends LinearLayout {

    ImageView mLeaf1;
    ImageView mLeaf2;
    ImageView mLeaf3;
    ImageView mLeaf4;
    ImageView mLeaf5;
    private View rootView;
    /**
     * Incremented on every detach. Each fall remembers the value it started with, and a stale
     * value ends its chain.
     */
    private int mGeneration;
    private boolean mDetached;

    public THLeafView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When a root is given and attached, inflate returns that root, so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_teahouse_leaf, this);
        ButterKnife.bind(this, rootView);

        initView();
    }

    public void initView() {
        playFallAnim(mLeaf1);
        playFallAnim(mLeaf2);
        playFallAnim(mLeaf3);
        playFallAnim(mLeaf4);
        playFallAnim(mLeaf5);

    }

    private void playFallAnim(final ImageView imgView) {
        final int generation = mGeneration;
        imgView.setVisibility(View.INVISIBLE);
        Random random = new Random();
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException.
        int screenWidth = ScreenUtil.getScreenWidth((Activity) getContext());
        // startX lies in -400..199, endX in -100..99 and rotation in -30..29 degrees. On a 1080 px
        // screen the leaf starts at x 140..739 and ends at x 440..639.
        int startX = random.nextInt(600) - 400;
        int endX = random.nextInt(200) - 100;
        int rotation = random.nextInt(60) - 30;
        ViewHelper.setTranslationX(imgView, screenWidth / 2 + startX);
        ViewHelper.setTranslationY(imgView, -50);
        ViewHelper.setRotation(imgView, 0);
        imgView.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        //组合动画
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(imgView, "translationX", screenWidth / 2 + startX, screenWidth / 2 + endX),
                ObjectAnimator.ofFloat(imgView, "translationY", -50, dp2px(getContext(), 120f)),
                ObjectAnimator.ofFloat(imgView, "rotation", 0, rotation)
        );
        //设置一些参数
        animatorSet.setStartDelay(random.nextInt(3000));//延时播放
        // Each fall waits 0..2999 ms and then lasts 3000 ms, which staggers the five leaves.
        animatorSet.setDuration(3000).start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarts only if no detach has happened since this fall began. Otherwise the
                // chain ends and the leaf stays where it stopped.
                if (generation == mGeneration && !mDetached) {
                    playFallAnim(imgView);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach after construction does nothing, since the constructor already started
        // the falls. Only a return after a detach restarts them.
        if (mDetached) {
            mDetached = false;
            initView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mGeneration++;
        mDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * Uses density, so the result does not follow the font scale. For example, 120 at 3.0 gives
     * 360 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
