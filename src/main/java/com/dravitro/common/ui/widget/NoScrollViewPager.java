/*
 * A ViewPager whose swipe paging stays off until setScroll(true): while it is off, both touch
 * hooks return false without calling super, so the pager neither starts drags nor consumes
 * touches. With setChildHeight(true), its height is fixed to that of the tallest attached page.
 */
package com.dravitro.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 默认不能左右滑动翻页的 ViewPager（setScroll(true) 后可以）；
 * setChildHeight(true) 时高度取各页中最高的一页，用于高度自适应的页面。
 */
public class NoScrollViewPager extends ViewPager {

    private boolean mScroll;
    private boolean mChildHeight;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    public void setChildHeight(boolean childHeight) {
        mChildHeight = childHeight;
        // requestLayout makes the new height rule apply right away.
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mChildHeight) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each page is measured with unbounded height to get its natural height; only
                // pages attached as children now count, not every page of the adapter.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // An EXACTLY spec of the tallest height replaces the height given by the parent.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
