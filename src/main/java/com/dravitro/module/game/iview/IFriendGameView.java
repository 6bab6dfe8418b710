/*
 * Callbacks a friend-game screen gets from its presenter: the game list, a resolved game type, and
 * a shortage of balance.
 */
package com.dravitro.module.game.iview;

import com.dravitro.module.home.model.GameModel;

import java.util.List;

public interface IFriendGameView {
    void onUpdateGames(List<GameModel> list);

    void onGetGameType(String gameType);

    //乐豆不足
    void onLedouNotEnough();
}
