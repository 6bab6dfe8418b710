/*
 * Receives mini-game info that MiniGameInfoPresenter passes on only when the reply code is 1.
 */
package com.dravitro.fl.game.iview;

import com.dravitro.fl.game.model.MiniGameInfo;

public interface IMiniGameInfoView {

    void showSmallGameInfo(MiniGameInfo miniGameInfo);
}
