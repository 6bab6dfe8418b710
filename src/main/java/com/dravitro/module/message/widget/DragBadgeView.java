/*
 * Red pill-shaped badge that the user can drag with a finger. While dragging, the view follows the
 * finger through its translation. On release it snaps back and, if it was let go more than 40 dp
 * from where it started, hides itself and reports its text to OnDragBadgeViewListener.
 * TouchDownListener hears both the press and the release. setDragEnable(false) hands all touches
 * to the normal TextView handling.
 */
package com.dravitro.module.message.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;

/**
 * 未读数红点，可拖动，拖远松手后消失（如全部已读）
 */
public class DragBadgeView extends AppCompatTextView {
    /**
     * 拖出多远（dp）松手算拖走
     */
    private static final int DISAPPEAR_DISTANCE = 40;

    private boolean dragEnable = true;
    private float downX;
    private float downY;
    private TouchDownListener touchDownListener;
    private OnDragBadgeViewListener onDragBadgeViewListener;

    public DragBadgeView(Context context) {
        this(context, null);
    }

    public DragBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // A radius of 100 dp is far above half of the 16 dp minimum height, so both ends are fully
        // rounded at any width.
        background.setCornerRadius(100 * density);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
    }

    /**
     * 显示的数字，不是数字时为 0
     */
    public int getIntText() {
        try {
            // Text that is not a plain integer, such as "99+" or an empty string, falls to 0.
            return Integer.parseInt(getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public void setTouchDownListener(TouchDownListener listener) {
        this.touchDownListener = listener;
    }

    public void setOnDragBadgeViewListener(OnDragBadgeViewListener listener) {
        this.onDragBadgeViewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because getX and getY are relative to this view,
                // which moves with its own translation during the drag.
                downX = event.getRawX();
                downY = event.getRawY();
                // Stops a scrolling parent, such as a list, from taking over the gesture while the
                // badge is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (touchDownListener != null) {
                    touchDownListener.onTouchStatus(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Read before the translation is reset. At density 3 the threshold is 120 px, so a
                // release 90 px right and 90 px down (about 127 px) hides the badge.
                double distance = Math.hypot(getTranslationX(), getTranslationY());
                setTranslationX(0);
                setTranslationY(0);
                if (touchDownListener != null) {
                    touchDownListener.onTouchStatus(false);
                }
                // A cancel always just snaps back; only a real release can make the badge
                // disappear.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && distance > DISAPPEAR_DISTANCE * getResources().getDisplayMetrics().density) {
                    setVisibility(GONE);
                    if (onDragBadgeViewListener != null) {
                        onDragBadgeViewListener.onDisappear(getText().toString());
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface TouchDownListener {
        /**
         * @param action true 按下，false 松开
         */
        void onTouchStatus(boolean action);
    }

    public interface OnDragBadgeViewListener {
        void onDisappear(String badgeView);
    }
}
