/*
 * Installs itself as the process-wide default crash handler: init saves the previous default
 * handler and registers the single instance. On an uncaught exception it writes the stack trace
 * text under the crash_info preference key and then passes the exception on to the saved handler.
 */
package com.dravitro.common.utils;

import android.content.Context;

import com.dravitro.fl.util.PreferencesUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把崩溃堆栈存到 "crash_info"（下次进入首页时上报），再交给原来的处理器。
 */
public class FLCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final FLCrashHandler INSTANCE = new FLCrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static FLCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复 init 时不能把自己当成原来的处理器
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        // Written before passing the exception on, because the saved handler may end the process;
        // a later crash overwrites the earlier one under the same key.
        PreferencesUtil.putString("crash_info", writer.toString());
        // Null when no default handler existed before init; in that case the exception goes no
        // further.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
