/*
 * Key-value storage in the SharedPreferences file named by PreferenceUtils.prefsName. Strings go
 * through PreferenceUtils, while booleans, ints and longs read and write the same file directly
 * here, so both routes share one key space. Writes use apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.dravitro.fl.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravitro.fl.App;

import unnamed.PreferenceUtils;

/**
 * 应用的通用本地存储，与 PreferenceUtils 共用同一个文件
 */
public class PreferencesUtil {

    private static SharedPreferences getPreferences() {
        // Private mode; within a process, getSharedPreferences returns the same cached instance
        // for the same name.
        return App.getContext().getSharedPreferences(PreferenceUtils.prefsName, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        PreferenceUtils.putString(App.getContext(), key, value);
    }

    public static String getString(String key) {
        // The one-argument form delegates to getString2, which decides the result for a missing
        // key.
        return PreferenceUtils.getString2(App.getContext(), key);
    }

    public static String getString(String key, String defaultValue) {
        return PreferenceUtils.getString(App.getContext(), key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        // A value must be read with the type it was stored as; reading a key stored as another
        // type throws ClassCastException.
        getPreferences().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }
}
