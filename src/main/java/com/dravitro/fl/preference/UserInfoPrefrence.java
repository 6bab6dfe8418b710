/*
 * Typed accessors for a user id, a session id, a phone number and a free-form local-data string,
 * all kept as strings under separate keys in the single USERINFO preferences file through
 * BasePreference. Each call goes straight to that file, so a save is visible to the next get at
 * once, and removing one key leaves the others in place.
 */
package com.dravitro.fl.preference;

import android.content.Context;

public class UserInfoPrefrence extends BasePreference {
    /**
     * One file name shared by every key below, so a clear on this name would wipe all of them
     * together.
     */
    public static final String PREFRENCE_USERINFO              = "USERINFO";
    public static final String PREFRENCE_KEY_USERID            = "USERID";
    public static final String PREFRENCE_KEY_SESSIONID         = "SESSIONID";
    public static final String PREFRENCE_KEY_MOBILEPHONE       = "MOBILEPHONE";
    public static final String PREFRENCE_KEY_USER_INFO_LOCAL_DATA    = "USERINFO_LOCALDATA";
    /**
     * Saving null acts as removing the key under SharedPreferences rules, so getUserID then
     * returns null.
     */
    public static void saveUserID(Context context, String value)
    {
        UserInfoPrefrence.saveString(context, PREFRENCE_USERINFO, PREFRENCE_KEY_USERID, value);
    }

    public static void saveClientSessionID(Context context, String value)
    {
        UserInfoPrefrence.saveString(context, PREFRENCE_USERINFO, PREFRENCE_KEY_SESSIONID, value);
    }

    public static void saveMobilePhone(Context context, String value)
    {
        UserInfoPrefrence.saveString(context, PREFRENCE_USERINFO, PREFRENCE_KEY_MOBILEPHONE, value);
    }

    /**
     * Returns null until saveUserID has been called, and again after removeUserID.
     */
    public static String getUserID(Context context)
    {
        return UserInfoPrefrence.getString(context, PREFRENCE_USERINFO, PREFRENCE_KEY_USERID);
    }

    public static String getClientSessionID(Context context)
    {
        return UserInfoPrefrence.getString(context, PREFRENCE_USERINFO, PREFRENCE_KEY_SESSIONID);
    }

    public static String getMobilePhone(Context context)
    {
        return UserInfoPrefrence.getString(context, PREFRENCE_USERINFO, PREFRENCE_KEY_MOBILEPHONE);
    }


    /**
     * Only the session key is dropped; the user id and phone number stay stored.
     */
    public static void removeClientSessionID(Context context)
    {
        remove(context, PREFRENCE_USERINFO, PREFRENCE_KEY_SESSIONID);
    }

    public static void removeUserID(Context context)
    {
        remove(context, PREFRENCE_USERINFO, PREFRENCE_KEY_USERID);
    }

    public static void saveUserLocalData(Context context, String value) {
        UserInfoPrefrence.saveString(context, PREFRENCE_USERINFO, PREFRENCE_KEY_USER_INFO_LOCAL_DATA, value);
    }

    public static String getUserLocalData(Context context) {
        return UserInfoPrefrence.getString(context, PREFRENCE_USERINFO, PREFRENCE_KEY_USER_INFO_LOCAL_DATA);
    }
}
