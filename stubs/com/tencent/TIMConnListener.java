// Stand-in for the Tencent IM SDK v4: the connection listener. The stand-in IM runs in-process and
// never connects or disconnects, so it is never called.
package com.tencent;

public interface TIMConnListener {

    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
