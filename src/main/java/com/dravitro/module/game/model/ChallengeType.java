/*
 * Read-only description of one arena session: its id, game type, name and rule text, open status,
 * room level, base score, current player count, the bean range allowed for entry, ticket cost and
 * background image URL. Only getters are exposed.
 */
package com.dravitro.module.game.model;

/**
 * 擂台场次（乐豆场、比赛场）
 */
public class ChallengeType {
    private int id;
    private String gameType;
    private String name;
    private String ruleInfo;
    private int openStatus; //1：已关闭
    private int roomLevel;
    private int baseScore; //底分
    private int currPeopleCnt; //当前人数
    /**
     * minLimit and maxLimit together bound the bean balance for this session; nothing in this
     * class checks that minLimit does not exceed maxLimit.
     */
    private int minLimit; //乐豆下限
    private int maxLimit; //乐豆上限
    private int ticket; //门票
    private String bgImgUrl;

    public int getId() {
        return id;
    }

    public String getGameType() {
        return gameType;
    }

    public String getName() {
        return name;
    }

    public String getRuleInfo() {
        return ruleInfo;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public int getRoomLevel() {
        return roomLevel;
    }

    public int getBaseScore() {
        return baseScore;
    }

    public int getCurrPeopleCnt() {
        return currPeopleCnt;
    }

    public int getMinLimit() {
        return minLimit;
    }

    public int getMaxLimit() {
        return maxLimit;
    }

    public int getTicket() {
        return ticket;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }
}
