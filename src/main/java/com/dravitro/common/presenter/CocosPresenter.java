/*
 * Links a Lua location request in a Cocos2d-x game to the Baidu location service and sends the
 * result back. getLocationInfo keeps the Lua callback handle in a static field and passes the
 * permission check to runAndroidThread. Once permission is present, initLocation registers a
 * listener and starts a single-fix request. callBackCocos builds a JSON reply from a fresh fix, or
 * from the last cached one, and sends it to the kept Lua function. All calls share the one static
 * handle, so a newer request replaces the callback of an earlier one.
 */
package com.dravitro.common.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.dravitro.common.utils.GpsUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.service.LocationListener;
import com.dravitro.fl.util.ActivityManager;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.PreferencesUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class CocosPresenter {
    /**
     * Handle of a Lua function, replaced on each getLocationInfo call and read in callBackCocos.
     */
    private static int locationListener;

    public static void getLocationInfo(int lua_locationListener) {
        locationListener = lua_locationListener;
        // Retaining the Lua function keeps it alive after this call returns, so the later
        // asynchronous callback can still reach it.
        Cocos2dxLuaJavaBridge.retainLuaFunction(locationListener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                requestLocationPermissions();
            }
        });

    }

    public static void requestLocationPermissions() {
        Activity activity = ActivityManager.getInstance().getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermission()) {
                // After asking for permission, this path returns without starting location. The
                // user's answer arrives through the activity's onRequestPermissionsResult with
                // request code 101.
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            } else {
                initLocation(activity);
            }
        } else {
            //API 23 以下无需运行时申请权限
            initLocation(activity);
        }
    }

    private static boolean hasPermission() {
        Cocos2dxActivity activity = ActivityManager.getInstance().getActivity();
        // Returns true only when both coarse and fine location are granted.
        return((ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) && (ContextCompat
                .checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager
                .PERMISSION_GRANTED));
    }

    public static void initLocation(final Activity activity) {
        App application = (App) activity.getApplication();
        // Both outcomes lead to callBackCocos, where a null location marks a failure.
        application.locationService.registerListener(new LocationListener() {
            @Override
            protected void failCall() {
                super.failCall();
                callBackCocos(null);
            }

            @Override
            protected void succCall(BDLocation bdLocation) {
                super.succCall(bdLocation);
                callBackCocos(bdLocation);
            }
        });
        LocationClientOption locationClientOption = application.locationService.getDefaultLocationClientOption();
        // A scan span of 0 asks the Baidu client for a single fix instead of periodic updates.
        locationClientOption.setScanSpan(0);
        application.locationService.setLocationOption(locationClientOption);
        application.locationService.start();
    }

    public static void callBackCocos(BDLocation location) {
        JSONObject jsonObject = new JSONObject();
        // The GPS state is read first, so that the success path and the fallback path both report
        // it.
        boolean isOpenGps = GpsUtil.isOPen(App.getContext());
        try {
            if (location == null) {
                // On failure, the last successful reply cached under user_location is reused, with
                // its method of succ and its coordinates. The reply says fail only when nothing
                // has been cached.
                String strObject = PreferencesUtil.getString("user_location");
                if (TextUtils.isEmpty(strObject)) {
                    jsonObject.put("method", "fail");
                } else {
                    jsonObject = new JSONObject(strObject);
                }
            } else {
                jsonObject.put("method", "succ");
                jsonObject.put("longitude", location.getLongitude());
                jsonObject.put("latitude", location.getLatitude());
                jsonObject.put("areaCode", location.getAdCode());
                jsonObject.put("cityCode", location.getCityCode());
                jsonObject.put("province", location.getProvince());
                jsonObject.put("city", location.getCity());
                jsonObject.put("district", location.getDistrict());
            }
            // These two flags overwrite any values in a cached reply, so they show the state at
            // the time of this call.
            jsonObject.put("permissionIsOpen", hasPermission());
            jsonObject.put("gpsIsOpen", isOpenGps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (location != null) {
            // Only fresh fixes are cached, and the stored JSON includes the permission and GPS
            // flags that get replaced whenever it is reused.
            PreferencesUtil.putString("user_location", jsonObject.toString());
        }
        // The reply goes to whichever Lua handle is stored now, so if a later getLocationInfo call
        // has replaced it, this result reaches the newer callback.
        CommonUtil.callbackCocos(locationListener, jsonObject.toString(), true);
    }
}
