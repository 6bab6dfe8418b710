/*
 * PagerAdapter decorator that reports Integer.MAX_VALUE pages when the wrapped adapter is
 * non-empty. It maps each position back with a modulo of the real count before forwarding
 * instantiate and destroy calls. All other lifecycle and state calls go straight to the wrapped
 * adapter. InfiniteViewPager reads getRealCount to translate between raw and real positions.
 */
package com.dravitro.fl.view.InfiniteViewPager;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包装一个普通 PagerAdapter，页数放大成 Integer.MAX_VALUE，第 n 页显示原来的第 n % 实际页数 页
 */
public class InfinitePagerAdapter extends PagerAdapter {

    private final PagerAdapter mAdapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
    }

    public int getRealCount() {
        return mAdapter.getCount();
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter yields 0 pages, so ViewPager has no positions to request and
        // the modulo below is never reached with a zero divisor.
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With 3 real pages, raw position 7 instantiates real page 1.
        return mAdapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The same modulo is used here, so the wrapped adapter is given back the real index it
        // created the object for.
        mAdapter.destroyItem(container, position % getRealCount(), object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Objects come from the wrapped adapter, so its own view test is used.
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        mAdapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        mAdapter.finishUpdate(container);
    }

    @Override
    public Parcelable saveState() {
        return mAdapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        mAdapter.restoreState(state, loader);
    }
}
