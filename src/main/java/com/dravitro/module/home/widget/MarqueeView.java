/*
 * Cycles a list of text lines in a ViewFlipper, with one white 12sp TextView per line. Every 3000
 * ms a new line slides up from below while the old one leaves upward. In flip-once mode, showNext
 * stops at the last child and posts mFinishRunnable, which stops flipping and tells the
 * MarqueeListListener that the list is done; otherwise the flipper wraps around. startWithList
 * rebuilds all children and resets this state, so it may be called again at any time.
 */
package com.dravitro.module.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Collections;
import java.util.List;

/**
 * 跑马灯：每条内容一个 TextView，由下往上轮播
 */
public class MarqueeView extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    /**
     * 列表只播放一遍，最后一条展示完后停止并回调 mListListener
     */
    private boolean flipOnce;
    private MarqueeListListener mListListener;

    /**
     * 自动翻页的 runnable 在 showNext 之后会再 post 一次自己，所以停止放在它之后执行
     */
    private final Runnable mFinishRunnable = () -> {
        stopFlipping();
        if (mListListener != null) {
            mListListener.onListFinish();
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // The incoming line moves from one full view height below (relative y 1) to 0, and the
        // outgoing line moves from 0 to -1, both over 500 ms, so lines scroll upward.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setFlipOnce(boolean flipOnce) {
        this.flipOnce = flipOnce;
    }

    public void setMarqueeListListener(MarqueeListListener listener) {
        this.mListListener = listener;
    }

    public void startWithList(List<? extends CharSequence> list) {
        startWithList(list, flipOnce);
    }

    /**
     * 替换全部内容并从第一条开始播放
     */
    public void startWithList(List<? extends CharSequence> list, boolean flipOnce) {
        // Stopping and removing a pending finish callback before replacing children keeps an
        // earlier list from firing onListFinish after the new list has started.
        this.flipOnce = flipOnce;
        stopFlipping();
        removeCallbacks(mFinishRunnable);
        removeAllViews();
        for (CharSequence text : list) {
            addView(createItemView(text));
        }
        setDisplayedChild(0);
        // 只有一条且循环播放时无需翻动
        if (getChildCount() > 1 || (flipOnce && getChildCount() > 0)) {
            startFlipping();
        }
    }

    /**
     * 只展示一条内容，不再轮播
     */
    public void startOneShot(CharSequence text) {
        startWithList(Collections.singletonList(text), true);
    }

    @Override
    public void showNext() {
        // The last child is reached when the displayed index equals childCount minus 1; with 3
        // items the finish is posted on the tick after index 2 appears, so the last line stays
        // visible for a full interval.
        if (flipOnce && getDisplayedChild() == getChildCount() - 1) {
            post(mFinishRunnable);
            return;
        }
        super.showNext();
    }

    private TextView createItemView(CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setText(text);
        return textView;
    }

    /**
     * 列表播放完一遍（flipOnce 时）
     */
    public interface MarqueeListListener {
        void onListFinish();
    }
}
