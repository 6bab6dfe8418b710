/*
 * Adds two things to a ViewPager: a switch that turns off both intercepting and handling of
 * swipes, and a page-change adapter for an OnPageScrollListener. The adapter turns raw scroll
 * callbacks into a current page, a neighbouring page, the raw offset and a derived offset. It
 * compares each position-plus-offset sum with the previous one, kept in a field shared by every
 * adapter registered on this pager.
 */
package com.dravitro.module.game.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollViewPager extends ViewPager {

  private double mLastPositionOffsetSum;
  public  ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean enableScroll = true;

    public boolean isEnableScroll() {
        return enableScroll;
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, false is returned without calling the superclass, so the pager neither
        // takes touches from its children nor pages.
        return enableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScroll && super.onTouchEvent(ev);
    }

  public void registerPageChangeListener(OnPageScrollListener onPageScrollListener) {
    addOnPageChangeListener(new OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
        double positionOffsetSum = i + v;
        // A sum not lower than the last one counts as left scroll. Example: last 1.2, now 1.3
        // gives i 2, next 1, offset 0.3. Last 1.3, now 1.2 gives i 1, next 2, offset 0.8. A sum
        // landing exactly on 2.0 from 1.9 keeps i at 2 and reports offset 1.
        boolean isLeftScroll = mLastPositionOffsetSum <= positionOffsetSum;
        if (positionOffsetSum == mLastPositionOffsetSum) {
          return;
        }
        int nextPosition;
        float offset;
        if (isLeftScroll) {
          if (v != 0) {
            i++;
          }
          nextPosition = i - 1;
          offset = v == 0 ? 1 : v;
        } else {
          nextPosition = i + 1;
          offset = 1 - v;
        }
        onPageScrollListener.onPageScroll(i, nextPosition, v, offset);
        mLastPositionOffsetSum = positionOffsetSum;
      }

      @Override
      public void onPageSelected(int i) {
        onPageScrollListener.onPageSelected(i);
      }

      @Override
      public void onPageScrollStateChanged(int i) {
        onPageScrollListener.onPageScrollStateChanged(i);
      }
    });
  }

public interface OnPageScrollListener {

    void onPageScroll(int currentPosition, int nextPosition, float currentOffset,
        float currentOffsetPixels);

    void onPageSelected(int currentPosition);

  void onPageScrollStateChanged(int state);
}
}
