/*
 * Makes each location callback one-shot: the shared location service is stopped first. The result
 * then goes to succCall for GPS, network or offline fixes, and to failCall for anything else,
 * including null. Both hooks do nothing unless a subclass overrides them.
 */
package com.dravitro.fl.service;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.dravitro.fl.App;

/**
 * 定位回调基类：收到一次结果后停止定位，GPS、网络、离线定位算成功，交给 succCall，其余交给 failCall。
 * 子类覆盖这两个方法处理结果。
 */
public class LocationListener extends BDAbstractLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
        ((App) App.getContext()).locationService.stop();
        if (location != null
                && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation)) {
            succCall(location);
        } else {
            failCall();
        }
    }

    protected void succCall(BDLocation location) {
    }

    protected void failCall() {
    }
}
