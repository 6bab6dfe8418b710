/*
 * Screen measurement helpers built on the context's DisplayMetrics and the WindowManager display.
 * The dp value is converted with rounding, and the real display size is read on API 17 and above.
 * The status bar height comes from the framework dimen, and notch detection reads the Activity
 * window's DisplayCutout on API 28 and above.
 */
package com.dravitro.fl.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 屏幕尺寸相关
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 is 27.5, which becomes 28 rather than 27.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 包含状态栏、导航栏在内的真实屏幕尺寸
     */
    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getRealMetrics exists only from API 17. Below that, getMetrics leaves out system
        // decorations and can report a smaller size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        return dm;
    }

    public static int getStatusBarHeight(Context context) {
        // The framework dimen is looked up by name. An id of 0 means the platform has no such
        // resource, and the method then returns 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 是否异形屏（刘海屏），依据 Android P 的 DisplayCutout
     */
    public static boolean hasNotchInScreen(Context context) {
        // Cutout data needs API 28 and an Activity window, so any other context counts as having
        // no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        View decorView = ((Activity) context).getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        // getRootWindowInsets is null until the decor view is attached to a window, so a call made
        // earlier returns false.
        return insets != null && insets.getDisplayCutout() != null;
    }
}
