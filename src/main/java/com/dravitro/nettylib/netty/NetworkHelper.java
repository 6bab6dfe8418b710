/*
 * Asks the Android connectivity service whether an active network exists and reports itself
 * available; a missing service or no active network yields false.
 */
package com.dravitro.nettylib.netty;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * desc：检测网络可用类
 */
public class NetworkHelper {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conn == null) {
            return false;
        }

        NetworkInfo nw = conn.getActiveNetworkInfo();
        if (nw == null) {
            return false;
        }

        // An active network can still report itself unavailable.
        return nw.isAvailable();
    }
}
