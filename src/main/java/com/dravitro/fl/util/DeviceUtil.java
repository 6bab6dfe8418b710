/*
 * Screen width and height lookups, each passed straight through to ScreenUtil with the caller's
 * Context.
 */
package com.dravitro.fl.util;

import android.content.Context;

public class DeviceUtil {

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }
}
