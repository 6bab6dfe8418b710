/*
 * Static helpers that read and write single typed values in a named SharedPreferences file opened
 * in MODE_PRIVATE, with subclasses passing their own file name and keys. Every call fetches the
 * file from the Context again, so this class keeps no state of its own. Each writer and remover
 * applies its change with commit(), which writes synchronously on the calling thread; the boolean
 * it returns is ignored here, so a failed write is not reported. Each reader falls back to a fixed
 * default when the key is absent.
 */
package com.dravitro.fl.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>
 * Title:存储信息基类
 * </p>
 */
public class BasePreference {

    /**
     * Each key must keep one type, because reading it through a getter of another type, for
     * example getInt after saveString, throws ClassCastException.
     */
    protected static void saveString(Context mContext, String SHARE_NAME, String key, String value) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null when the key was never saved or has been removed, so callers must handle null.
     */
    protected static String getString(Context mContext, String SHARE_NAME, String key) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return share.getString(key, null);
    }

    protected static String getString(Context mContext, String SHARE_NAME, String key, String defaultValue) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return share.getString(key, defaultValue);
    }

    protected static void saveLong(Context mContext, String SHARE_NAME, String key, long value) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * A missing key gives 0, which cannot be told apart from a stored 0.
     */
    protected static long getLong(Context mContext, String SHARE_NAME, String key) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return share.getLong(key, 0);
    }

    protected static void saveInt(Context mContext, String SHARE_NAME, String key, int value) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key gives -1, so a stored -1 reads the same as no value; use the four-argument
     * overload when -1 is meaningful.
     */
    protected static int getInt(Context mContext, String SHARE_NAME, String key) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return share.getInt(key, -1);
    }

    protected static int getInt(Context mContext, String SHARE_NAME, String key, int defaultValue) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return share.getInt(key, defaultValue);
    }

    protected static void saveBoolean(Context mContext, String SHARE_NAME, String key, boolean value) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A missing key gives false.
     */
    protected static boolean getBoolean(Context mContext, String SHARE_NAME, String key) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return share.getBoolean(key, false);
    }

    protected static boolean getBoolean(Context mContext, String SHARE_NAME, String key, boolean defaultVal) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return share.getBoolean(key, defaultVal);
    }

    protected static void saveFloat(Context mContext, String SHARE_NAME, String key, float value) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * A missing key gives 0f.
     */
    protected static float getFloat(Context mContext, String SHARE_NAME, String key) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return share.getFloat(key, 0f);
    }

    /**
     * Removing a key that is absent does nothing; the other keys in the file are untouched.
     */
    protected static void remove(Context mContext, String SHARE_NAME, String key) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.remove(key).commit();
    }

    /**
     * Drops every key in the named file only; files under other SHARE_NAME values keep their
     * contents.
     */
    protected static void clear(Context mContext, String SHARE_NAME) {
        SharedPreferences share = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.clear().commit();
    }

}
