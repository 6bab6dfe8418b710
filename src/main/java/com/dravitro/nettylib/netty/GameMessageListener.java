package com.dravitro.nettylib.netty;

/**
 * Receives each game message as a plain string.
 */
public interface GameMessageListener {
    void callback(String message);
}
