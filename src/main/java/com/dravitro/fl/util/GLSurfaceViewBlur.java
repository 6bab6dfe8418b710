/*
 * Declares only BlurCallback, a notification interface with the single no-argument method onBlur.
 */
package com.dravitro.fl.util;

/**
 * 游戏画面模糊，完成后通过 BlurCallback 通知
 */
public class GLSurfaceViewBlur {

    public interface BlurCallback {
        void onBlur();
    }
}
