/*
 * Receives a club list, a signal that the list is empty, or an updated unread count.
 */
package com.dravitro.module.home.iView;

import com.dravitro.fl.response.model.ClubInfo;

import java.util.List;

public interface IClubView {
    void showClubList(List<ClubInfo> clubInfoList);

    void onEmptyList();

    void onRefreshClubUnReadNum(int originUnReadNum);
}
