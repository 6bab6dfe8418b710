/*
 * Callbacks through which GameInfoPresenter hands balances, the create-room rule and the club list
 * to the screen.
 */
package com.dravitro.fl.game.iview;

import com.dravitro.fl.response.model.ClubInfo;

import java.util.List;

public interface IGameInfoView {

    void showBalance(int ledou, boolean isDouVisible, int dou);

    void initCreateRoomRule(String rule);

    void showClubList(List<ClubInfo> clublist);

    void hideClubList();
}
