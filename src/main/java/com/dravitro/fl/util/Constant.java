/*
 * Static accessors for app-wide values. The channel id and name are read from the manifest through
 * ChannelUtil on every call using the application Context. The version name comes from
 * BuildConfig, and the two third-party app ids are compiled-in constants.
 */
package com.dravitro.fl.util;

import com.dravitro.fl.App;
import com.dravitro.fl.BuildConfig;

/**
 * 应用级常量：渠道、版本、第三方 appId
 */
public class Constant {

    /** Bugly appId */
    private static final String BUGLY_APP_ID = "";
    /** 微信开放平台 appId */
    private static final String WX_APP_ID = "";

    public static String getChannelId() {
        return ChannelUtil.getChannelId(App.getContext());
    }

    public static String getChannelName() {
        return ChannelUtil.getChannelName(App.getContext());
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getBuglyAppId() {
        return BUGLY_APP_ID;
    }

    public static String getWxAppId() {
        return WX_APP_ID;
    }
}
