/*
 * Keeps one shared GameInfo in an eagerly created instance; callers set and read it, and it stays
 * null until first set.
 */
package com.dravitro.fl.manager;

import com.dravitro.fl.response.model.GameInfo;

public class GameInfoManager {
    private static GameInfoManager mInstance = new GameInfoManager();

    private GameInfoManager() {
    }

    public static GameInfoManager getInstance() {
        return mInstance;
    }

    private GameInfo mGameInfo;

    public GameInfo getGameInfo() {
        return mGameInfo;
    }

    public void setGameInfo(GameInfo mGameInfo) {
        this.mGameInfo = mGameInfo;
    }
}
