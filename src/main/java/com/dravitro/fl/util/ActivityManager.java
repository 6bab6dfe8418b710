/*
 * Keeps the registered game Activity in a single process-wide instance and moves work between
 * threads. runAndroidThread targets the Android main thread. runCocosThread targets the game's GL
 * thread through the registered Activity, so it only runs work while an Activity is registered;
 * after unRegisterActivity such work is silently dropped.
 */
package com.dravitro.fl.util;

import android.os.Handler;
import android.os.Looper;

import com.dravitro.fl.wxapi.WXEntryActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 持有当前的游戏 Activity（由 CocosActivity 注册），给 Lua 桥接类切换线程用
 */
public class ActivityManager {

    private static final ActivityManager sInstance = new ActivityManager();

    /**
     * Bound to the main looper, so a runnable posted here runs on the UI thread whichever thread
     * posts it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Cocos2dxActivity mActivity;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return sInstance;
    }

    /**
     * 微信登录、分享、打开小程序的中转页
     */
    public static Class getWXActivity() {
        return WXEntryActivity.class;
    }

    public void registerActivity(Cocos2dxActivity activity) {
        mActivity = activity;
    }

    public void unRegisterActivity() {
        mActivity = null;
    }

    public Cocos2dxActivity getActivity() {
        return mActivity;
    }

    /**
     * 在 Android 主线程执行
     */
    public void runAndroidThread(Runnable runnable) {
        // When the caller is already on the main thread, the runnable runs at once instead of
        // waiting in the message queue behind other posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * 在游戏（GL）线程执行，没有游戏页时丢弃
     */
    public void runCocosThread(Runnable runnable) {
        if (mActivity != null) {
            mActivity.runOnGLThread(runnable);
        }
    }
}
