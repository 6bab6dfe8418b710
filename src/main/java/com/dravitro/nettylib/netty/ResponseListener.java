package com.dravitro.nettylib.netty;

/**
 * desc:异步请求回调
 */
public interface ResponseListener {
    /**
     * Failure callback; receives an int code in place of data.
     */
    void onFail(int code);

    /**
     * 成功从服务端拿到数据回调
     *
     * @param data 服务端给的结果
     */
    void onSuccess(String data);
}
