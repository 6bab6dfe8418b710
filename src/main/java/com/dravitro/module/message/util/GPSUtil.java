/*
 * Shows a dialog asking the user to enable location. Its OK button requests the fine and coarse
 * location permissions when they are missing, and otherwise opens the system location settings
 * screen.
 */
package com.dravitro.module.message.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.utils.GpsUtil;

/**
 * 防作弊房间要求开启定位时的提示
 */
public class GPSUtil {

    /**
     * Request code passed to requestPermissions; the result comes back to the activity's
     * onRequestPermissionsResult with this code.
     */
    private static final int LOCATION_PERMSSION_CODE = 101;

    /**
     * 提示开启定位：没有定位权限时申请权限，否则打开系统定位设置
     */
    public static void showGpsDialog(final Activity activity) {
        new CommonDialog(activity)
                .setTitle("该房间已开启GPS防作弊，请开启定位后再加入")
                .setOKText("去开启")
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Permission is checked when OK is tapped, not when the dialog is built,
                        // so a grant made in between leads to the settings screen instead.
                        if (!GpsUtil.hasPermission(activity)) {
                            ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMSSION_CODE);
                        } else {
                            // Opening settings does not return a result here, so the caller must
                            // check location again itself, as onCreateClicked does before creating
                            // a room.
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    }
                })
                .show();
    }
}
