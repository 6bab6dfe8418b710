/*
 * Row layout whose first child is the content, sized to the full width, and whose other children
 * form a menu laid out past its right edge. Horizontal drags change scrollX between 0 and the
 * total menu width, which slides the menu into view. On release a Scroller animates the row to
 * fully open or fully closed, driven by computeScroll. Once a horizontal drag starts, the parent
 * is told not to intercept until release.
 */
package com.dravitro.module.message.widget.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 列表项左滑菜单：第一个子 View 是内容，第二个是左滑后露出的菜单（如删除）
 */
public class ItemSlideLayout extends ViewGroup {

    private Scroller scroller;
    private int touchSlop;
    private boolean canLeftSwipe = true;
    private boolean isDragging;
    private float downX;
    private float downY;
    private float lastX;

    public ItemSlideLayout(Context context) {
        this(context, null);
    }

    public ItemSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        //菜单与内容同高，宽度自适应
        for (int i = 1; i < getChildCount(); i++) {
            // Menu items take their natural width and exactly the content's height, so a layout
            // without content gives menu items a height of 0.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            // Children are placed side by side; the menu starts at the layout's width and stays
            // hidden until scrollX grows.
            child.layout(left, 0, left + childWidth, getMeasuredHeight());
            left += childWidth;
        }
    }

    /**
     * 菜单宽度，可滑动的最大距离
     */
    private int getMenuWidth() {
        // Two menu items 80 and 100 px wide, for example, allow a scroll of 180 px.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                // A new press stops a running settle animation where it is, so the finger can
                // catch the row mid-slide.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                return startDragging(ev);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging || startDragging(event)) {
                    // A finger moving left makes lastX minus x positive, which increases scrollX
                    // and reveals more of the menu.
                    int scrollX = (int) (getScrollX() + lastX - event.getX());
                    scrollTo(Math.max(0, Math.min(scrollX, getMenuWidth())), 0);
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 180 px menu, a release at scrollX 100 (more than 90) opens it fully,
                // while a release at 80 closes it.
                if (isDragging) {
                    isDragging = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    //滑过菜单一半则打开，否则收回
                    smoothScrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 横向滑动超过阈值时开始拖动；已打开时可右滑关闭，不能左滑时不拖动
     */
    private boolean startDragging(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // The move must pass the touch slop and be more horizontal than vertical. With left swipe
        // disabled, only a row that is already open can be dragged, still clamped between 0 and
        // the menu width.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (canLeftSwipe || isOpen())) {
            isDragging = true;
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return isDragging;
    }

    private void smoothScrollTo(int x) {
        // Animates over 200 ms; invalidate leads to computeScroll, which applies each step and
        // requests the next frame.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * 菜单是否已滑出
     */
    public boolean isOpen() {
        // Also true when the menu is only partly shown, not just when it is fully open.
        return getScrollX() > 0;
    }

    /**
     * 收回菜单
     */
    public void resetStatus() {
        smoothScrollTo(0);
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
    }
}
