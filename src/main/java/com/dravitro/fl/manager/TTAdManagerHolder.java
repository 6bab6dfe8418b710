/*
 * Initializes the ad SDK once with the app id and app name, then hands out its manager. get throws
 * IllegalStateException until init has run.
 */
package com.dravitro.fl.manager;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dravitro.fl.R;

/**
 * 穿山甲广告 SDK：应用启动时初始化一次，之后通过 get() 取广告管理器
 */
public class TTAdManagerHolder {

    /** 穿山甲 appId */
    private static final String APP_ID = "";

    private static boolean sInit;

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(APP_ID)
                    .appName(context.getString(R.string.app_name))
                    .build());
            // Set only after init returns, so an exception from TTAdSdk.init leaves the flag false
            // and a later call tries again.
            sInit = true;
        }
    }

    public static TTAdManager get() {
        if (!sInit) {
            throw new IllegalStateException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }
}
