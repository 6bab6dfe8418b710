// Stand-in for the Pangle (TT) ad SDK entry: the one ad manager of an ad network that never fills (see
// TTAdNative). Nothing to set up at init.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager sManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
