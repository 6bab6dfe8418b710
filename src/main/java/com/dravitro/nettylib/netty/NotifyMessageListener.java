/*
 * Callback contract that receives a single notification message string.
 */
package com.dravitro.nettylib.netty;

public interface NotifyMessageListener {
    /**
     * 消息返回
     */
    void callback(String message);
}
