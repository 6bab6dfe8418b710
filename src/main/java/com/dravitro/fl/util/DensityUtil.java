/*
 * Converts dp to pixels by passing the caller's Context straight to ScreenUtil.dp2px.
 */
package com.dravitro.fl.util;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return ScreenUtil.dp2px(context, dp);
    }
}
