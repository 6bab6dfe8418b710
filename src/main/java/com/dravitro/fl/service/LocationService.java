/*
 * Wraps one Baidu LocationClient. Listeners are registered on it, and options replace the client's
 * settings. start and stop check isStarted, so repeated calls change nothing. For a single fix, a
 * caller calls start and LocationListener stops the client after the first result.
 */
package com.dravitro.fl.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务，整个应用共用一个（App.locationService）
 */
public class LocationService {

    /** 默认连续定位的间隔，毫秒 */
    private static final int DEFAULT_SCAN_SPAN = 3000;

    private final LocationClient mClient;

    public LocationService(Context context) {
        // Binds to the application context so the client does not keep an activity alive.
        mClient = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            mClient.registerLocationListener(listener);
        }
    }

    /**
     * 默认参数，调用方可修改后通过 setLocationOption 设置
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(DEFAULT_SCAN_SPAN);
        return option;
    }

    public void setLocationOption(LocationClientOption option) {
        if (option != null) {
            // 定位中修改参数时先停下，下次 start 按新参数定位
            if (mClient.isStarted()) {
                mClient.stop();
            }
            mClient.setLocOption(option);
        }
    }

    public void start() {
        if (!mClient.isStarted()) {
            mClient.start();
        }
    }

    public void stop() {
        if (mClient.isStarted()) {
            mClient.stop();
        }
    }
}
