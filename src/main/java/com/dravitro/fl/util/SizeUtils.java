/*
 * Converts dp to pixels using the system Resources density, rounding to the nearest pixel, for
 * callers without a Context.
 */
package com.dravitro.fl.util;

import android.content.res.Resources;

/**
 * 不需要 Context 的尺寸换算，按系统屏幕密度计算
 */
public class SizeUtils {

    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
