/*
 * Receives the coin-type options, a successful pre-join with game id, table flag and minimum
 * coins, or a not-enough-coins case with exchange info.
 */
package com.dravitro.module.home.iView;

import com.dravitro.fl.model.AutoExchangeInfo;
import com.dravitro.module.game.model.ChallengeType;

import java.util.List;

/**
 * 非模版类游戏视图
 */

public interface IEntertainmentGameView {

    void onUpdateCoinType(List<ChallengeType> typeList);

    void onPreJoinChallengeSuccess(ChallengeType challengeType, String gameId, boolean haveTable, String minCoin);

    void onCoinsNotEnough(AutoExchangeInfo ldChargeInfo);
}
