/*
 * Wraps android.util.Log so that a call with an empty tag or message is dropped and logs an error
 * under the tag "LogBridge" instead. The one-argument variants use "LogBridge" as their tag, and
 * info behaves the same as the two-argument i.
 */
package com.dravitro.fl.bridge;

import android.util.Log;

import com.dravitro.fl.App;
import com.dravitro.fl.util.CommonUtil;

public class LogBridge {
    private static final String TAG = "LogBridge";
    /**
     * Computed once, when the class is first loaded, so App.getContext() must already be available
     * at that point.
     */
    private static boolean isPrint = CommonUtil.isApkInDebug(App.getContext());

    static public void d(String tag, String msg) {
        if (isEmpty(tag, msg)) return;
        Log.d(tag, msg);
    }

    static public void d(String msg) {
        if (isEmpty(msg)) return;
        Log.d(TAG, msg);
    }

    static public void i(String tag, String msg) {
        if (isEmpty(tag, msg)) return;
        Log.i(tag, msg);
    }

    static public void info(String tag, String msg) {
        if (isEmpty(tag, msg)) return;
        Log.i(tag, msg);
    }

    static public void i(String msg) {
        if (isEmpty(msg)) return;
        Log.i(TAG, msg);
    }

    static public void e(String tag, String msg) {
        if (isEmpty(tag, msg)) return;
        Log.e(tag, msg);
    }

    static public void e(String msg) {
        if (isEmpty(msg)) return;
        Log.e(TAG, msg);
    }

    /**
     * The tag is checked first; when it fails, only "tag is null" is logged and msg is not
     * checked.
     */
    public static boolean isEmpty(String tag, String msg) {
        if (CommonUtil.isEmpty(tag)) {
            Log.e(TAG, "tag is null");
            return true;
        }
        if (CommonUtil.isEmpty(msg)) {
            Log.e(TAG, "msg is null");
            return true;
        }
        return false;
    }

    public static boolean isEmpty(String msg) {
        if (CommonUtil.isEmpty(msg)) {
            Log.e(TAG, "msg is null");
            return true;
        }
        return false;
    }
}
