package com.dravitro.fl.util;

import android.view.View;

/**
 * 动态创建的 View 的 id
 */
public class IdUtil {

    public static int generateViewId() {
        return View.generateViewId();
    }
}
