/*
 * Receives joined and available matches as separate lists, the match whose pre-join succeeded, or
 * a tip text when the player has too few coins.
 */
package com.dravitro.module.home.iView;

import com.dravitro.module.home.response.QueryMatchListModel;

import java.util.List;

public interface IMatchView {

    void showMatchData(List<QueryMatchListModel.MatchArenaMapBean.MatchBean> joinedMatchList, List<QueryMatchListModel.MatchArenaMapBean.MatchBean> matchBeanList);

    void onPreJoinMatchSuccess(QueryMatchListModel.MatchArenaMapBean.MatchBean matchInfo);

    void onCoinsNotEnough(String tips);
}
