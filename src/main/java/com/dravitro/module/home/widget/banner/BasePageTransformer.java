/*
 * Splits ViewPager's per-page transform callback into three cases by page offset, so a subclass
 * only states what to do with a page on the left, a page on the right, or a page out of view.
 */
package com.dravitro.module.home.widget.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 按页面位置分发：左侧 [-1, 0]、右侧 (0, 1]，其余为不可见页面
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // The centred page at 0 goes to handleLeftPage, and both -1 and 1 count as visible; for
        // example -0.3 is left, 0.4 is right, and -1.2 or 1.5 is invisible.
        if (position < -1.0f) {
            handleInvisiblePage(view, position);
        } else if (position <= 0.0f) {
            handleLeftPage(view, position);
        } else if (position <= 1.0f) {
            handleRightPage(view, position);
        } else {
            handleInvisiblePage(view, position);
        }
    }

    public abstract void handleInvisiblePage(View view, float position);

    public abstract void handleLeftPage(View view, float position);

    public abstract void handleRightPage(View view, float position);
}
