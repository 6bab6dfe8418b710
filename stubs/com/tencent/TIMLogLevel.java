// Stand-in for the Tencent IM SDK v4: SDK log levels (the stand-in writes no log).
package com.tencent;

public enum TIMLogLevel {
    DEBUG
}
