/*
 * Callbacks for a friend profile screen: the user's info, club list, recent games and in-club game
 * info, with separate no-club and no-recent-game calls and requestFail for errors.
 */
package com.dravitro.module.message.iview;

import com.dravitro.fl.response.QueryProfileResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.module.message.model.RecentGame;

import java.util.List;

public interface IProfileView {

    void requestFail();
    void showFriendProfile(UserInfo userInfo);
    void showClubList(List<ClubInfo> clubList);
    void showRecentGame(List<RecentGame> recentGameList);
    void showClubGameInfo(QueryProfileResponse.InClubInfo InClubInfo);
    void showNoClub();
    void showNoRecentGame();
    void onSendYaoqingMessage();

}
