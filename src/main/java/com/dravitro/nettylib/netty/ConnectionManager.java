/*
 * Broadcasts integer connection status codes from NettyClient to each registered listener, in
 * registration order.
 */
package com.dravitro.nettylib.netty;

import java.util.ArrayList;
import java.util.List;

/**
 * 长连接状态通知，在主线程回调。
 * 0 连接失败（网络较差） 1 已连接 3 正在重连 4 请求超时 5 没有网络
 * 6 重连后同步数据（会话登录） 7 会话登录失败 8 恢复数据（重发请求） 9 恢复完成
 */
public class ConnectionManager {

    private static ConnectionManager mInstance = new ConnectionManager();

    private List<ConnectionListener> mListeners = new ArrayList<>();

    public static ConnectionManager getInstance() {
        return mInstance;
    }

    private ConnectionManager() {
    }

    public void registerListener(ConnectionListener listener) {
        // Duplicates are kept and get called twice; unregister removes one occurrence per call.
        mListeners.add(listener);
    }

    public void unregisterListener(ConnectionListener listener) {
        mListeners.remove(listener);
    }

    void dispatchStatus(int status) {
        // A copy is iterated, so a listener can unregister itself inside its callback without
        // breaking the loop.
        for (ConnectionListener listener : new ArrayList<>(mListeners)) {
            listener.onConnectionStatusChange(status);
        }
    }

    public interface ConnectionListener {
        void onConnectionStatusChange(int status);
    }
}
