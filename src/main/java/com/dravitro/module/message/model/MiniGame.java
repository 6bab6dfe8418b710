/*
 * Wraps one mini game entry from a list response. Its only state is the nested GameBean, whose
 * getters expose fields inherited from FindRecentGame.
 */
package com.dravitro.module.message.model;

import com.dravitro.fl.response.model.FindRecentGame;

/**
 * 小游戏（querysmallgamelist 的 smallGameList）
 */
public class MiniGame {
    /**
     * No constructor or setter here assigns this field, so getGame returns null until something
     * else fills it.
     */
    private GameBean game;

    public GameBean getGame() {
        return game;
    }

    /**
     * 小游戏信息，也作为邀请消息里的 gameInfo 收发，字段与 FindRecentGame 相同
     */
    public static class GameBean extends FindRecentGame {

        public String getGameName() {
            return gameName;
        }

        public String getGameType() {
            return gameType;
        }

        public String getGameAddress() {
            return gameAddress;
        }

        public String getUrlPic() {
            return urlPic;
        }

        public String getIconPic() {
            return iconPic;
        }
    }
}
