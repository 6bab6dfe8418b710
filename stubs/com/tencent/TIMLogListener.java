// Stand-in for the Tencent IM SDK v4: the SDK log listener. The stand-in IM writes no log, so it is
// never called.
package com.tencent;

public interface TIMLogListener {

    void log(int level, String tag, String msg);
}
