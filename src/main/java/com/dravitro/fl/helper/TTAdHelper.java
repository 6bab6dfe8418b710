/*
 * Loads a rewarded video ad through the openadsdk and shows it as soon as it arrives. loadRewardAd
 * builds an AdSlot for the current user, asks a fresh TTAdNative for a reward video, and when it
 * loads attaches an interaction listener and a download listener and shows it on the given
 * activity. Outcomes go to the caller's VideoAdListener: onVideoClose on a load error or when the
 * ad is closed, onVideoComplete when playback finishes. The fields carry the loaded ad and a
 * download-toast flag between callbacks of one helper instance.
 */
package com.dravitro.fl.helper;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dravitro.fl.App;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.manager.TTAdManagerHolder;
import com.dravitro.fl.util.ToastUtils;

public class TTAdHelper {
  private TTAdNative mTTAdNative;
  private TTRewardVideoAd mttRewardVideoAd;
  private boolean mHasShowDownloadActive = false;

  /**
   * listener is used without a null check in the error, close and complete callbacks, so callers
   * must pass one; each call replaces mTTAdNative with a new instance.
   */
  public void loadRewardAd(final Activity context, String codeId, String mediaExtra, int orientation, final VideoAdListener listener) {
    mTTAdNative = TTAdManagerHolder.get().createAdNative(App.getContext());

    // The slot requests images sized 1080x1920 and a reward of 3 named 金币, and carries the
    // logged-in user's id and the caller's mediaExtra string.
    AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setRewardName("金币")
            .setRewardAmount(3)
            .setUserID(LoginManager.getInstance().getCurUserInfo().userid)
            .setMediaExtra(mediaExtra)
            .setOrientation(orientation)
            .build();

    mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
      @Override
      public void onError(int code, String message) {
        // A load failure is reported as a close, so the caller ends its flow the same way whether
        // the ad failed or was dismissed; the code and message are not passed on.
        listener.onVideoClose();
      }

      @Override
      public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        //广告物料加载成功，调用show相关接口显示广告
        mttRewardVideoAd = ttRewardVideoAd;
        // Only close and completion are forwarded; the other interaction events, including reward
        // verification, are received and ignored.
        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

          @Override
          public void onAdShow() {

          }

          @Override
          public void onAdVideoBarClick() {

          }

          @Override
          public void onAdClose() {
            listener.onVideoClose();
          }

          @Override
          public void onVideoComplete() {
            listener.onVideoComplete();
          }

          @Override
          public void onVideoError() {
          }

          @Override
          public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

          }

          @Override
          public void onSkippedVideo() {

          }
        });
        // The flag makes the download toast show once per download: repeated onDownloadActive
        // calls with growing currBytes toast only on the first, and onIdle resets it so a later
        // download toasts again.
        mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
          @Override
          public void onIdle() {
            mHasShowDownloadActive = false;
          }

          @Override
          public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!mHasShowDownloadActive) {
              mHasShowDownloadActive = true;
              ToastUtils.showLongToast(App.getContext(), "下载中，点击下载区域暂停");
            }
          }

          @Override
          public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

          }

          @Override
          public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

          }

          @Override
          public void onDownloadFinished(long totalBytes, String fileName, String appName) {

          }

          @Override
          public void onInstalled(String fileName, String appName) {

          }
        });
        // The show happens inside the load callback, so the activity passed in must still be
        // usable when loading finishes.
        mttRewardVideoAd.showRewardVideoAd(context);
      }

      @Override
      public void onRewardVideoCached() {

      }
    });
  }

  public interface VideoAdListener {
    void onVideoComplete();
    void onVideoClose();
  }
}
