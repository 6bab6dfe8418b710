/*
 * Plain data holder for room counts with per-user and per-game fields; show, gameName and showName
 * start as false and empty strings rather than null.
 */
package com.dravitro.fl.response.model;

public class RoomNumInfo {
    public int roomNums;
    public int notChargeRoomNums;
    public String headPic;
    public String nickName;
    public String userid;
    public String gameType;
    public String rangeType;
    public boolean show = false;
    public String gameName = "";
    public String showName = "";
    public int index;
}
