/*
 * Reads the channel id and name from the application's manifest meta-data. A missing id falls back
 * to "2000", or to "2000" when StringUtil.isEmpty rejects it, and a missing name falls back to "".
 * Each call asks the PackageManager again; nothing is cached.
 */
package com.dravitro.fl.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 渠道信息，读取 AndroidManifest 中 application 的 meta-data，未配置时为大厅渠道 2000
 */
public class ChannelUtil {

    private static final String KEY_CHANNEL_ID = "CHANNEL_ID";
    private static final String KEY_CHANNEL_NAME = "CHANNEL_NAME";
    private static final String DEFAULT_CHANNEL_ID = "2000";

    public static String getChannelId(Context context) {
        String channelId = getMetaData(context, KEY_CHANNEL_ID);
        return StringUtil.isEmpty(channelId) ? DEFAULT_CHANNEL_ID : channelId;
    }

    public static String getChannelName(Context context) {
        String channelName = getMetaData(context, KEY_CHANNEL_NAME);
        return channelName == null ? "" : channelName;
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing meta-data block and a missing key both count as unconfigured; returning
            // null lets each public getter apply its own default.
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            // 纯数字的值会被解析成 Integer，统一转成字符串
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package itself cannot be found, the error is logged and the value is treated
            // as unconfigured.
            e.printStackTrace();
            return null;
        }
    }
}
