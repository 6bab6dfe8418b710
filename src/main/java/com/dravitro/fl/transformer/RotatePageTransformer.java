/*
 * Rotates each page around the middle of its bottom edge in proportion to its position, clamped to
 * one page either way.
 */
package com.dravitro.fl.transformer;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 卡片滑动时绕底边中点旋转，离开中间一整页时转到 maxRotation 度
 */
public class RotatePageTransformer implements ViewPager.PageTransformer {

    private final float mMaxRotation;

    public RotatePageTransformer(float maxRotation) {
        mMaxRotation = maxRotation;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float offset = Math.max(-1f, Math.min(1f, position));
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight());
        // With maxRotation 20, position -0.5 tilts the page -10 degrees, and position 3 is clamped
        // to 20 degrees.
        page.setRotation(mMaxRotation * offset);
    }
}
