/*
 * Serves a fixed list of ready-made views as ViewPager pages: each page object is the view itself,
 * added to the container when the pager instantiates it and removed when the pager destroys it.
 */
package com.dravitro.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页一个现成 View 的 PagerAdapter
 */
public class ViewPagerAdapter<T extends View> extends PagerAdapter {

    private final List<T> mViews;

    public ViewPagerAdapter(List<T> views) {
        // The list is kept as passed, not copied, so later changes to it need
        // notifyDataSetChanged.
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page objects are the views themselves, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
