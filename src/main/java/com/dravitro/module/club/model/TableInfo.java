/*
 * Holds the club table a player is joining: the room id, rule text and game type, each with a
 * getter and setter, plus the floor and table number, which can only be read through this class.
 */
package com.dravitro.module.club.model;

/**
 * 加入的茶馆牌桌：有 roomid 时直接检查入房，否则按楼层和桌号入座
 */
public class TableInfo {
    private String roomid;
    private String ruleInfo;
    private String gameType;
    private int floor; //楼层
    private int number; //桌号

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRuleInfo() {
        return ruleInfo;
    }

    public void setRuleInfo(String ruleInfo) {
        this.ruleInfo = ruleInfo;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public int getFloor() {
        return floor;
    }

    public int getNumber() {
        return number;
    }
}
