/*
 * Thin wrappers over android.util.Log. Messages pass through String.valueOf, so a null message is
 * logged as "null" instead of throwing.
 */
package com.dravitro.fl.util;

import android.util.Log;

/**
 * 日志输出，不带 tag 的使用默认 tag
 */
public class LogUtils {

    private static final String TAG = "FL";

    /**
     * The one-argument form logs under the fixed TAG.
     */
    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
