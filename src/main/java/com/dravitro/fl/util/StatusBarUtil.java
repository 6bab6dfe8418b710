/*
 * Adjusts an Activity window's status bar: a solid color darkened by a black alpha, a black-tinted
 * transparent bar with content laid out underneath, or dark status icons. On API 21 and above,
 * setColor and setTranslucent clear the translucent-status flag and enable system bar background
 * drawing, and setStatusBarColor depends on that. The image-page variant also pushes a chosen view
 * down by the status bar height once, marking it with a view tag. setLightMode and setTranslucent
 * OR their flags into the existing system UI visibility, so they can be combined.
 */
package com.dravitro.fl.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与沉浸式（Android 5.0 以上生效）
 */
public class StatusBarUtil {

    /**
     * Tag key for the per-view flag that stops setTranslucentForImageView from adding the top
     * margin a second time.
     */
    private static final int TAG_KEY_HAVE_SET_OFFSET = -123;

    /**
     * 纯色状态栏
     * @param statusBarAlpha 叠加在颜色上的黑色透明度 0-255
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
    }

    /**
     * 状态栏透明，内容延伸到状态栏下面
     * @param statusBarAlpha 状态栏黑色透明度 0-255
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps insets
        // steady. OR-ing keeps flags already set, such as the light status bar flag from
        // setLightMode.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The bar becomes black at the given alpha, so 0 is fully transparent and the page content
        // shows through it.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
    }

    /**
     * 顶部是图片的页面：状态栏透明，needOffsetView 下移一个状态栏高度，避免内容被状态栏遮住
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        // The bar is made translucent even when needOffsetView is null.
        setTranslucent(activity, statusBarAlpha);
        if (needOffsetView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // 同一个 View 只偏移一次
        Object haveSetOffset = needOffsetView.getTag(TAG_KEY_HAVE_SET_OFFSET);
        if (haveSetOffset != null && (Boolean) haveSetOffset) {
            return;
        }
        ViewGroup.LayoutParams lp = needOffsetView.getLayoutParams();
        // Only margin-based layout params can be shifted. For other params the view is left in
        // place but is still tagged, so later calls skip it.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
        }
        needOffsetView.setTag(TAG_KEY_HAVE_SET_OFFSET, true);
    }

    /**
     * 状态栏深色图标（Android 6.0 以上）
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // OR-ing keeps the fullscreen layout flags that setTranslucent may have set.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }

    private static int calculateStatusColor(int color, int alpha) {
        // With an alpha of 0 the color is returned unchanged, including its own alpha channel.
        if (alpha == 0) {
            return color;
        }
        // Each channel is scaled by the brightness that remains, and the result is opaque. For
        // color 0xFF8040 with alpha 51, a is 0.8: red 255*0.8+0.5 gives 204, green 128*0.8+0.5
        // gives 102, and blue 64*0.8+0.5 gives 51.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.rgb(red, green, blue);
    }
}
