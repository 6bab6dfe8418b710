/*
 * Single-method callback that receives a value of type T through onValue.
 */
package com.dravitro.fl.web.bridge;

public interface OnReturnValue<T> {
    void onValue(T value);
}
