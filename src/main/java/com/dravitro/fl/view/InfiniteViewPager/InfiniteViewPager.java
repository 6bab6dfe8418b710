/*
 * ViewPager meant to hold an InfinitePagerAdapter. It starts near the middle of the huge raw
 * range, so swiping works in both directions. setCurrentItem(int) and getCurrentItem translate
 * between the real page index and the raw position within the current block of realCount pages.
 * With any other adapter, the real count reads as 0 and setCurrentItem(int) falls back to plain
 * ViewPager behaviour, as does getCurrentItem.
 */
package com.dravitro.fl.view.InfiniteViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 配合 InfinitePagerAdapter 左右都能无限滑动的 ViewPager。
 * 对外 getCurrentItem / setCurrentItem(int) 使用实际位置，没有数据时 getCurrentItem 为 -1。
 */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter that is not an InfinitePagerAdapter gives 0 here, so it keeps the normal
        // starting page.
        int realCount = getRealCount();
        if (realCount > 0) {
            // 从中间开始，向左向右都能滑
            int middle = Integer.MAX_VALUE / 2;
            // The start is snapped down to a multiple of realCount, so real page 0 shows first.
            // With 5 pages, the middle is 1073741823, its remainder is 3, and the start is
            // 1073741820.
            super.setCurrentItem(middle - middle % realCount, false);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        int realCount = getRealCount();
        if (realCount > 0) {
            int current = super.getCurrentItem();
            // item is a real index added to the start of the current block, with no animation.
            // With 5 pages at raw position 1073741822 (real page 2), setCurrentItem(4) moves to
            // 1073741824. An item of realCount or more lands in a later block.
            super.setCurrentItem(current - current % realCount + item, false);
        } else {
            super.setCurrentItem(item);
        }
    }

    @Override
    public int getCurrentItem() {
        if (!(getAdapter() instanceof InfinitePagerAdapter)) {
            return super.getCurrentItem();
        }
        int realCount = getRealCount();
        // A raw position is turned back into a real index by the modulo; an empty adapter gives
        // -1.
        return realCount == 0 ? -1 : super.getCurrentItem() % realCount;
    }

    /**
     * Returns 0 for a null adapter or one of another type, which callers treat as having no real
     * pages.
     */
    private int getRealCount() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) adapter).getRealCount() : 0;
    }
}
