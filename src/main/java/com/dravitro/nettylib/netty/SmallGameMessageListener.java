/*
 * Callback contract that receives a single message string, shaped like NotifyMessageListener.
 */
package com.dravitro.nettylib.netty;

public interface SmallGameMessageListener {
    void callback(String message);
}
