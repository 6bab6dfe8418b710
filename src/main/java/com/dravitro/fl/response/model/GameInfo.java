/*
 * Carries one club game event: club, action, room, game type and rule text.
 */
package com.dravitro.fl.response.model;

/**
 * 俱乐部游戏数据信息
 *
 */

public class GameInfo {
    public String clubid;
    public String action;
    public String roomid;
    public String gameType;
    public String ruleInfo;
}
