/*
 * Unbound service whose start connects the shared NettyClient and whose destruction disconnects
 * it.
 */
package com.dravitro.nettylib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dravitro.nettylib.netty.NettyClient;

/**
 * desc:长连接服务，启动时连接网关，停止时断开
 */
public class NettyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NettyClient.getInstance().connect();
        // Each start command connects again; START_NOT_STICKY keeps the system from restarting the
        // service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NettyClient.getInstance().disconnect();
    }
}
