// Stand-in for the Tencent IM SDK v4: the user status listener. The stand-in IM has no second device
// and no signature expiry, so it is never called.
package com.tencent;

public interface TIMUserStatusListener {

    void onForceOffline();

    void onUserSigExpired();
}
