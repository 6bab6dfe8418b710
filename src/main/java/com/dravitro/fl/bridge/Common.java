/*
 * Holds static values that Lua reads through getters (a channel id and a percentage level, both
 * set from Java) and forwards launch links and lifecycle event names to global Lua functions. init
 * must run with the Cocos activity before any Lua call is made. Every Lua call is posted to the GL
 * thread rather than run on the caller's thread.
 */
package com.dravitro.fl.bridge;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 给 Lua 的公共信息（渠道号、电量），以及唤起链接、前后台切换通知 Lua。
 * 调用 Lua 都放到游戏线程执行。
 */
public class Common {

    private static Cocos2dxActivity sActivity;
    private static String sChannelId = "";
    /** 电量百分比 */
    private static int sLevel;

    public static void init(Cocos2dxActivity activity) {
        sActivity = activity;
    }

    public static void setChannelId(String channelId) {
        sChannelId = channelId;
    }

    /**
     * Lua 调用
     */
    public static String getChannelId() {
        return sChannelId;
    }

    public static void setLevel(int level) {
        sLevel = level;
    }

    /**
     * Lua 调用
     */
    public static int getLevel() {
        return sLevel;
    }

    /**
     * 通过链接唤起游戏时，把链接交给 Lua 的全局函数 urlCallBack
     */
    public static void callUrlCallBackLua(String url) {
        callLuaGlobal("urlCallBack", url);
    }

    /**
     * 调用 Lua 里与事件同名的全局函数，如 applicationDidEnterBackground
     */
    public static void appLifecycleCallLua(String event) {
        callLuaGlobal(event, "");
    }

    private static void callLuaGlobal(final String function, final String value) {
        // Without an activity there is no GL thread to post to, so the call is dropped rather than
        // queued for later.
        if (sActivity == null) {
            return;
        }
        sActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(function, value);
            }
        });
    }
}
