/*
 * Game-screen callbacks: the shop switch state, the game type, marquee entries, the ad click
 * effect with its large image, the banner list, and five independent red-dot flags for the
 * sign-in, task, friend, personal and activity entries.
 */
package com.dravitro.module.home.iView;

import com.dravitro.module.home.model.BannerModel;
import com.dravitro.module.home.response.QueryMarqueeResponse;

import java.util.List;

public interface IGameView {

    void onQueryShopSwitch(boolean open);

    void onGetGameType(String gameType);

    void onQueryMarquee(List<QueryMarqueeResponse.MarqueeInfo> marqueeInfoList);

    void onShowAdStatus(int clickEffect, String bigImg);

    void onShowSignTaskRedDot(boolean isShowSignDot, boolean isShowTaskDot, boolean isShowFriendDot, boolean isShowPersonalDot, boolean isShowActDot);

    void onUpdateBanner(List<BannerModel> bannerData);
}
