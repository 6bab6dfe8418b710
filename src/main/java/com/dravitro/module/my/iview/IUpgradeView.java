/*
 * Callbacks that report the result of a version check or a network failure.
 */
package com.dravitro.module.my.iview;

public interface IUpgradeView {
    void onNetError();
    void handleVersion(String curVersion, String verifyVersion, String latestVersion, String apkUrl );
}
