/*
 * Static helpers that resolve a color or drawable resource id through the context returned by
 * App.getContext(), so callers need no Activity or View of their own.
 */
package com.dravitro.fl.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.dravitro.fl.App;

/**
 * 通过应用 Context 读取资源
 */
public class ResourceUtil {

    public static int getColor(int colorId) {
        return ContextCompat.getColor(App.getContext(), colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(App.getContext(), drawableId);
    }
}
