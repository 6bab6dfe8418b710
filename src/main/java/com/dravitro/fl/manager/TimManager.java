/*
 * Holds an eagerly built instance whose accessor is private, so only this class reaches it.
 */
package com.dravitro.fl.manager;

public class TimManager {
    private static TimManager mInstance = new TimManager();

    private TimManager() {
    }

    private static TimManager getInstance() {
        return mInstance;
    }
}
