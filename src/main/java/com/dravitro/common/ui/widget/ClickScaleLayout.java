/*
 * Shrinks the frame on touch-down and scales it back when the gesture ends or the frame is moved
 * away. Pressed layouts go into one static map holding each layout's on-screen position at
 * touch-down. onTouchEvent only records and shrinks, so the restore happens only when outside code
 * calls the static onActionMove, onActionUp or onActionCancel. Scale and duration are static too,
 * so each setter changes them for every instance.
 */
package com.dravitro.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击缩放
 */
public class ClickScaleLayout extends FrameLayout {
    /**
     * Gates the shrink on touch-down; setClick also changes clickability to match.
     */
    private boolean isClick = true;
    /**
     * Entries stay until onActionCancel clears them, directly or through onActionUp or
     * onActionMove.
     */
    private static Map<ClickScaleLayout, int[]> touchDownScaleLayouts = new HashMap<>();
    private static float smallScale = 0.9f;
    private static long scaleAnimDur = 30;

    public ClickScaleLayout(Context context) {
        super(context);
    }

    public ClickScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSmallScale(float scale) {
        smallScale = scale;
    }

    public void setScaleAnimDur(long dur) {
        scaleAnimDur = dur;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
        setClickable(isClick);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isClick) {
            int[] p = new int[2];
            getLocationOnScreen(p);
            touchDownScaleLayouts.put(ClickScaleLayout.this, p);

            // Scales around the view's pivot; with a centre pivot, a 200px-wide layout at 0.9
            // moves its left edge 10px right on screen.
            ViewCompat.animate(this).scaleX(smallScale).scaleY(smallScale).setDuration(scaleAnimDur);
        }
        // Still delegates, so normal click handling runs alongside the animation.
        return super.onTouchEvent(event);
    }

    public static void onActionMove() {
        if (touchDownScaleLayouts.isEmpty()) return;
        boolean notifyMoved = false;
        for (Map.Entry<ClickScaleLayout, int[]> entry : touchDownScaleLayouts.entrySet()) {
            ClickScaleLayout layout = entry.getKey();
            int[] o = entry.getValue();
            int[] p = new int[2];
            layout.getLocationOnScreen(p);

            float minTouchSlop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
            if (o.length == p.length) {
                // Adds back the shift the shrink itself causes, so only real movement such as
                // scrolling counts: shrunk to 0.9 in place, p[0] is o[0] + 10 for a 200px width,
                // and offX is 0.
                float offX = Math.abs(o[0] - p[0] + layout.getMeasuredWidth() * (1 - layout.getScaleX()) / 2);
                float offY = Math.abs(o[1] - p[1] + layout.getMeasuredHeight() * (1 - layout.getScaleY()) / 2);
                if (offX > minTouchSlop || offY > minTouchSlop) {
                    ViewCompat.animate(layout).scaleX(1).scaleY(1).setDuration(scaleAnimDur);
                    notifyMoved = true;
                }
            }
        }

        // If any one layout moves beyond the touch slop, every entry is cleared and every
        // recorded layout is animated back.
        if (notifyMoved) onActionCancel();
    }

    public static void onActionUp() {
        // Ending the gesture restores every pressed layout the same way a cancel does.
        onActionCancel();
    }

    public static void onActionCancel() {
        if (touchDownScaleLayouts.isEmpty()) return;
        for (Map.Entry<ClickScaleLayout, int[]> entry : touchDownScaleLayouts.entrySet()) {
            ViewCompat.animate(entry.getKey()).scaleX(1).scaleY(1).setDuration(scaleAnimDur);
        }
        touchDownScaleLayouts.clear();
    }

}
