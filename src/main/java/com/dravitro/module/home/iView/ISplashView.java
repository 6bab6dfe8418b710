package com.dravitro.module.home.iView;

public interface ISplashView {

    void onNetError();

    /**
     * Version values are plain strings, and comparing them is left to the implementer.
     */
    void handleVersion(String currentVersion, String miniVersion, String specialMiniVersion, String downloadUrl);
}
