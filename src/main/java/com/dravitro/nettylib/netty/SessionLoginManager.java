/*
 * Keeps one shared list of session login listeners and passes each login success message or error
 * code to every registered listener, in registration order.
 */
package com.dravitro.nettylib.netty;

import java.util.ArrayList;
import java.util.List;

public class SessionLoginManager {

    /**
     * A listener added twice is called twice per dispatch, and one unregister call removes only
     * its first copy.
     */
    private List<SessionLoginListener> mSessionLoginListeners = new ArrayList<>();
    public static SessionLoginManager mInstance = new SessionLoginManager();

    public static SessionLoginManager getInstance() {
        return mInstance;
    }

    private SessionLoginManager() {
    }

    public void registerListener(SessionLoginListener listener) {
        mSessionLoginListeners.add(listener);
    }

    public void unregisterListener(SessionLoginListener listener) {
        mSessionLoginListeners.remove(listener);
    }

    public void dispatchLoginSuccess(String loginSuccessMsg) {
        // Adding or removing listeners from inside a callback can throw
        // ConcurrentModificationException.
        for (SessionLoginListener listener : mSessionLoginListeners) {
            listener.onSessionLoginSuccess(loginSuccessMsg);
        }
    }

    public void dispatchLoginFailed(int errCode) {
        for (SessionLoginListener listener : mSessionLoginListeners) {
            listener.onSessionLoginFailed(errCode);
        }
    }

    public interface SessionLoginListener {
        void onSessionLoginSuccess(String loginSuccessMsg);

        void onSessionLoginFailed(int errCode);
    }

}
