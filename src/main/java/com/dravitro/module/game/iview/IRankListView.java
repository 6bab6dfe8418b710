/*
 * Callbacks a ranking screen gets: the ranked-game list, a signal before each leaderboard request,
 * the built ranking rows, the caller's own rank, and errors carried as a code and a message.
 */
package com.dravitro.module.game.iview;

import com.dravitro.module.game.model.ChallengeGame;
import com.dravitro.module.game.model.RankBean;
import com.dravitro.module.game.model.RankInfo;

import java.util.List;

public interface IRankListView {

    void onRankGameList(List<ChallengeGame> list);

    void onRequestBefore();

    void onUpdateDayRankList(List<RankInfo> list);

    void onUpdateOtherRankList(List<RankInfo> list, RankBean rankBean);

    void onUpdateSelfRankInfo(RankBean rankBean);

    void onGetDataError(int code, String error);
}
