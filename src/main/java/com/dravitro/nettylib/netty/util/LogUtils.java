package com.dravitro.nettylib.netty.util;

import android.util.Log;

public class LogUtils {

    public static void logError(String tag, String msg) {
        // Log.e 不接受 null 消息，例如 e.getMessage() 为 null 时
        Log.e(tag, String.valueOf(msg));
    }
}
