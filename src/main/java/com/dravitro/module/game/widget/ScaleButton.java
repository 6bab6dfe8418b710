/*
 * Enlarges a button to 110% around its center while a finger is down, and shrinks it back on
 * release or cancel. Both steps use zero-length view animations that hold their end state. The
 * touch listener consumes every event, so the click is fired by hand on a release inside the
 * bounds.
 */
package com.dravitro.module.game.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 实现按钮动画的自定义Button。
 */
public class ScaleButton extends AppCompatButton {

    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP has no break and falls through to the cancel case, so the button
                // shrinks back on every release, whether or not the finger ended inside.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        ScaleButton.this.scaleBig();
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {//移动到别的位置

                        } else {//停留在该控件上
                            getBackground();
                        }
                        break;
                    case MotionEvent.ACTION_UP://抬起
                        // Coordinates are relative to the view, so a value below zero or beyond
                        // the width or height means the finger was lifted outside, and no click
                        // fires.
                        if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {//移动到别的位置

                        } else {//按到该控件上
                            // Posting defers performClick until the current touch dispatch has
                            // returned.
                            post(new Runnable() {

                                @Override
                                public void run() {
                                    ScaleButton.this.performClick();//触摸事件被完全消费，所以需要在OnTouch Up事件中触发OnClick响应
                                }
                            });
                        }
                    case MotionEvent.ACTION_CANCEL://取消
                        ScaleButton.this.scaleSmall();
                        break;
                    default:
                        break;
                }
                // Returning true for every action, DOWN included, keeps the later MOVE and UP
                // events coming to this listener.
                return true;
            }
        });

    }

    /**
     * 按钮变大
     */
    private void scaleBig() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // A zero duration applies the scale at once; with fill-after, the 1.1 size stays until
        // scaleSmall replaces the animation.
        scaleAnimation.setDuration(0);
        /* true表示保持动画结束时最后的状态，false表示恢复到动画开始的状态，默认为false */
        scaleAnimation.setFillAfter(true);
        startAnimation(scaleAnimation);
    }

    /**
     * 按钮缩小
     */
    private void scaleSmall() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(0);
        scaleAnimation.setFillAfter(true);
        startAnimation(scaleAnimation);
    }

}
