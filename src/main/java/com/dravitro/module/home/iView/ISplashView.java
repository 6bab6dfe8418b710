/*
 * Splash callbacks that add a network error and version data to those inherited from IUpgradeView.
 */
package com.dravitro.module.home.iView;

import com.dravitro.module.my.iview.IUpgradeView;

public interface ISplashView extends IUpgradeView {

    void onNetError();

    void handleVersion(String currentVersion, String miniVersion, String specialMiniVersion, String downloadUrl);
}
