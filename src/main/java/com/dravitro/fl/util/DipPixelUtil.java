/*
 * dip-to-pixel conversion that gives the same result as DensityUtil.dp2px, since both call
 * ScreenUtil.dp2px.
 */
package com.dravitro.fl.util;

import android.content.Context;

public class DipPixelUtil {

    public static int dip2px(Context context, float dip) {
        return ScreenUtil.dp2px(context, dip);
    }
}
