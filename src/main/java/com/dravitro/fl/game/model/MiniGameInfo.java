/*
 * Plain holder that Gson fills from the s-querymysmallinfo reply, where code 1 marks success.
 */
package com.dravitro.fl.game.model;

public class MiniGameInfo {

    public boolean hasAward;
    public int nextWinNums;
    public int todayWinNums;
    public int code;
    public int hasExperience;
    public String currSegment;
    public int needExperience;
    public String errorMsg;

}
