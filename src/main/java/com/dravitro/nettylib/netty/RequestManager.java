/*
 * Holds requests that NettyClient holds back before login, in arrival order, and replays them
 * through sendMessage when resend is called.
 */
package com.dravitro.nettylib.netty;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录前发出的请求先存在这里，登录成功后重发。
 */
public class RequestManager {

    private static RequestManager mInstance = new RequestManager();

    private final List<Request> mRequests = new ArrayList<>();

    public static RequestManager getInstance() {
        return mInstance;
    }

    private RequestManager() {
    }

    synchronized void add(Request request) {
        mRequests.add(request);
    }

    synchronized void clear() {
        mRequests.clear();
    }

    /**
     * 重发登录前存下的请求
     */
    public void resend() {
        List<Request> requests;
        synchronized (this) {
            // Copied and cleared under the lock, then sent outside it, so a request that
            // sendMessage queues again lands in the emptied list instead of in this loop.
            requests = new ArrayList<>(mRequests);
            mRequests.clear();
        }
        for (Request request : requests) {
            NettyClient.getInstance().sendMessage(request);
        }
    }
}
