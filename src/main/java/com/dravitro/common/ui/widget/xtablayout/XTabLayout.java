/*
 * Makes new tabs instances of its own Tab subclass, so newTab and getTabAt can cast and give
 * callers a Tab that exposes its tab view. It can also draw the selected-tab indicator as a
 * left-to-right gradient that TabLayout's tinting does not change.
 */
package com.dravitro.common.ui.widget.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 基于 design 库 TabLayout 的标签栏：标签和选中监听使用本类的 Tab，另外支持渐变色的指示条。
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected Tab createTabFromPool() {
        // Returns a new Tab instead of one from the pool, so the casts below hold for tabs made by
        // newTab.
        return new Tab();
    }

    @Override
    public Tab newTab() {
        return (Tab) super.newTab();
    }

    @Override
    public Tab getTabAt(int index) {
        return (Tab) super.getTabAt(index);
    }

    public void selectTab(Tab tab) {
        // Tab.select throws when the tab is not attached to a TabLayout.
        tab.select();
    }

    /**
     * 指示条从左到右由 startColor 渐变到 endColor
     */
    public void setIndicatorGradientColor(int startColor, int endColor) {
        // Replaces the indicator drawable; because the gradient ignores tints, the indicator color
        // set on TabLayout no longer recolors it.
        setSelectedTabIndicator(new GradientIndicator(startColor, endColor));
    }

    public static class Tab extends TabLayout.Tab {

        /**
         * 这个标签在标签栏中的视图
         */
        public View getTabView() {
            return view;
        }
    }

    /**
     * Listener typed on this Tab, so callbacks receive it without a cast.
     */
    public interface OnTabSelectedListener extends TabLayout.BaseOnTabSelectedListener<Tab> {
    }

    /**
     * TabLayout 绘制指示条时会用指示条颜色着色，这里不接受着色，保留渐变
     */
    private static class GradientIndicator extends GradientDrawable {

        GradientIndicator(int startColor, int endColor) {
            super(Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        }

        /**
         * Empty, so tint requests are dropped and the two gradient colors stay as given.
         */
        @Override
        public void setTintList(ColorStateList tint) {
        }
    }
}
