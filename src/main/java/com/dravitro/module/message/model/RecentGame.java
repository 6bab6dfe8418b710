/*
 * Read-only record of a recently played game, holding its type code, display name and logo, with
 * getters only.
 */
package com.dravitro.module.message.model;

/**
 * 最近玩过的游戏（queryrecentgame 的 result）
 */
public class RecentGame {
    private String gameType;
    private String gameName;
    private String mainLogo;

    public String getGameType() {
        return gameType;
    }

    public String getGameName() {
        return gameName;
    }

    public String getMainLogo() {
        return mainLogo;
    }
}
