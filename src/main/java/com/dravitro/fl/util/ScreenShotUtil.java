/*
 * Renders a view into a new ARGB_8888 bitmap by drawing it onto a Canvas. A plain view is captured
 * at its current size, while the ScrollView variant sizes the bitmap to its content height.
 */
package com.dravitro.fl.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ScrollView;

/**
 * 把 View 画成图片，用于分享
 */
public class ScreenShotUtil {

    public static Bitmap getViewBitmap(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * ScrollView 的全部内容，包括滚出屏幕的部分
     */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        // The height is the sum of the children's heights, not the ScrollView's own height, so
        // content scrolled off screen still fits. With no children the height stays 0 and
        // createBitmap throws.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }
}
