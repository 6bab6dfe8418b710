/*
 * Read-only pair of game type and display name for one arena game that has a leaderboard.
 */
package com.dravitro.module.game.model;

/**
 * 有排行榜的擂台游戏
 */
public class ChallengeGame {
    private String gameType;
    private String gameName;

    public String getGameType() {
        return gameType;
    }

    public String getGameName() {
        return gameName;
    }
}
