/*
 * Sets the IM SDK log level, then initialises the SDK with the context.
 */
package com.dravitro.module.message.imsdk;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

/**
 * 初始化 IM SDK
 */
public class InitBusiness {

    /**
     * @param logLevel TIMLogLevel 的序号
     */
    public static void start(Context context, int logLevel) {
        // The log level is an index into TIMLogLevel.values(), and an out-of-range index throws.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[logLevel]);
        TIMManager.getInstance().init(context);
    }
}
