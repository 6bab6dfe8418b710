/*
 * Helpers for the Lua bridge. They deliver result strings to Lua function handles on the game
 * thread, build JSON payloads for those callbacks, and wrap URL coding, a debuggable check,
 * vibration and a few delegations. Every callbackCocos overload ends in the three-argument form,
 * which decides whether the Lua handle is released after the call.
 */
package com.dravitro.fl.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Vibrator;

import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.imsdk.MessageBusiness;
import com.tencent.TIMSoundElem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用方法：回调 Lua、编解码、设备相关
 */
public class CommonUtil {

    /**
     * 在游戏线程回调 Lua，句柄为 0 时不回调
     */
    public static void callbackCocos(final int handler, final String msg, final boolean release) {
        // A handle of 0 means the caller passed no Lua function, so nothing is queued.
        if (handler == 0) {
            return;
        }
        // Lua functions must be called on the GL thread. If no game Activity is registered,
        // runCocosThread drops this runnable and the handle is neither called nor released.
        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, msg);
                // Releases after the call. A released handle cannot be called again, so only
                // one-shot callbacks pass true.
                if (release) {
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(handler);
                }
            }
        });
    }

    /**
     * 长期持有的回调，不释放句柄
     */
    public static void callbackCocos(int handler, String msg) {
        callbackCocos(handler, msg, false);
    }

    /**
     * 一次性回调 {"method":..,"errCode":"..","errStr":".."}，回调后释放句柄
     */
    public static void callbackCocos(int handler, String method, int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", method);
            // Code and message are sent as strings, and a null msg becomes "null" through
            // concatenation; e.g. ("login", -1, "timeout") gives
            // {"method":"login","errCode":"-1","errStr":"timeout"}.
            jsonObject.put("errCode", "" + code);
            jsonObject.put("errStr", "" + msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This form always releases the handle, so it suits one-shot results only.
        callbackCocos(handler, jsonObject.toString(), true);
    }

    /**
     * 回调只有一个字段的 JSON
     */
    public static void callbackCocosJson(int handler, String key, Object value, boolean release) {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json removes the key when value is null, so Lua then receives {}.
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackCocos(handler, jsonObject.toString(), release);
    }

    public static void callbackCocosJson(int handler, String key, int value) {
        // This int form never releases the handle, so it suits long-lived listeners.
        callbackCocosJson(handler, key, value, false);
    }

    public static boolean checkResponse(String response) {
        return BusinessUtil.checkResponse(response);
    }

    public static String getPackageName() {
        return App.getContext().getPackageName();
    }

    public static TIMSoundElem getSoundMessage(String uuid, String identifier) {
        return MessageBusiness.getSoundMessage(uuid, identifier);
    }

    public static boolean isApkInDebug(Context context) {
        // Reads the debuggable flag from the installed application info, so it reflects the
        // packaged manifest.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String utfDecode(String str) {
        try {
            // Decoding turns '+' into a space and reads %XX escapes as UTF-8 bytes; a malformed
            // escape throws IllegalArgumentException, which this catch does not cover.
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Encoding turns spaces into '+' and non-ASCII characters into %XX escapes of their UTF-8
     * bytes.
     */
    public static String utfEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * 震动 milliseconds 毫秒
     */
    public static void Vibrate(Context context, int milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService can return null when the service is unavailable; then nothing happens.
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
