/*
 * Shrinks and fades pages linearly with their distance from the center, capped at one page away.
 */
package com.dravitro.fl.transformer;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 画廊效果：中间一页原样显示，两侧的页面缩小并变淡
 */
public class AlphaAndScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // position：0 为当前页，-1、1 为左右相邻页
        float offset = Math.min(Math.abs(position), 1f);
        // At position 0.5 the offset is 0.5, giving scale 0.9 and alpha 0.75; at position 1 or
        // beyond they stay at 0.8 and 0.5.
        float scale = 1 - (1 - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - (1 - MIN_ALPHA) * offset);
    }
}
