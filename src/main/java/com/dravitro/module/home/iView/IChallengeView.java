/*
 * Challenge list callbacks: the loaded entries with a refresh flag, a successful pre-join carrying
 * the table id and max score, and a not-enough-coins case carrying exchange info.
 */
package com.dravitro.module.home.iView;

import com.dravitro.fl.model.AutoExchangeInfo;
import com.dravitro.module.game.model.ChallengeType;
import com.dravitro.module.home.model.ChallengeModel;

import java.util.List;

/**
 * 非模版类游戏
 */

public interface IChallengeView {

    void onLoadChallengeView(boolean isRefresh,List<ChallengeModel> res);

    void onPreJoinChallengeSuccess(ChallengeType challengeType, String tableId, boolean haveTable, String maxScore);

    void onCoinsNotEnough(AutoExchangeInfo ldChargeInfo);
}
