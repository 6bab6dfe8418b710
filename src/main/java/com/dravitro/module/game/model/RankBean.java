/*
 * One read-only leaderboard entry: the player's id, avatar and nickname, win count, rank, bean
 * reward and the date the entry was made.
 */
package com.dravitro.module.game.model;

/**
 * 排行榜上的一名玩家
 */
public class RankBean {
    private String userid;
    private String headPic;
    private String nickName;
    private int winNum; //胜场
    private int rank; //名次
    private int prizeNum; //奖励乐豆
    /**
     * The date is kept as a String, so any parsing or formatting is up to the caller.
     */
    private String date; //上榜日期

    public String getUserid() {
        return userid;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public int getWinNum() {
        return winNum;
    }

    public int getRank() {
        return rank;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public String getDate() {
        return date;
    }
}
