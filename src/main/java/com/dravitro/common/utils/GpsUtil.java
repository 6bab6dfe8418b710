/*
 * Checks whether location can be used: isOPen asks the system LocationManager whether the GPS or
 * the network provider is enabled, and hasPermission checks whether fine or coarse location
 * permission is granted. The two checks are independent, so callers that need working location
 * check both, as ClubRoomListActivity.joinRoom does.
 */
package com.dravitro.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * 定位开关与权限
 */
public class GpsUtil {

    /**
     * GPS 或网络定位任一打开即为打开
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 是否有定位权限（精确或粗略）
     */
    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
