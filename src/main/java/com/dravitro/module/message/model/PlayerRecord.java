/*
 * Plain bean holding one player's game result: identity and avatar, win, loss and total counts,
 * scores and two flag-like values. Each field has a matching getter and setter that store and
 * return the value unchanged, with no validation or derived fields. The numeric fields are ints
 * that read 0 until set, and the string fields read null.
 */
package com.dravitro.module.message.model;

/**
 * 游戏战绩
 */

public class PlayerRecord {
    /**
     * timeoutFlag and bigWinner are kept as strings rather than booleans, so callers compare their
     * text.
     */
    private String timeoutFlag;
    private int deductScore;
    private String bigWinner;
    private String headPic;
    /**
     * The score fields (deductScore, jiFen, totalScore) are separate ints; nothing here links them
     * or checks that they add up.
     */
    private int jiFen;
    private int loseNum;
    private String nickName;
    private int totalNum;
    private int totalScore;
    /**
     * Two user id fields, rawUserid and userid, are stored independently, and no method relates
     * one to the other.
     */
    private String rawUserid;
    private String userid;
    private int winNum;

    public String getTimeoutFlag() {
        return timeoutFlag;
    }

    public void setTimeoutFlag(String timeoutFlag) {
        this.timeoutFlag = timeoutFlag;
    }

    public int getDeductScore() {
        return deductScore;
    }

    public void setDeductScore(int deductScore) {
        this.deductScore = deductScore;
    }

    public String getBigWinner() {
        return bigWinner;
    }

    public void setBigWinner(String bigWinner) {
        this.bigWinner = bigWinner;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getJiFen() {
        return jiFen;
    }

    public void setJiFen(int jiFen) {
        this.jiFen = jiFen;
    }

    public int getLoseNum() {
        return loseNum;
    }

    public void setLoseNum(int loseNum) {
        this.loseNum = loseNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getRawUserid() {
        return rawUserid;
    }

    public void setRawUserid(String rawUserid) {
        this.rawUserid = rawUserid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getWinNum() {
        return winNum;
    }

    public void setWinNum(int winNum) {
        this.winNum = winNum;
    }
}
