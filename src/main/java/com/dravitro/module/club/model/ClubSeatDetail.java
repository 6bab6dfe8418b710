/*
 * Describes one room entry in a club's table list: its floor, game, plan, room id, player limits,
 * head pictures and start time. Most fields are private behind getters and setters. useridList,
 * readySet and color are public and read or written directly. planname has a getter but no setter.
 * isGameStart is the only derived value and looks at starttime alone.
 */
package com.dravitro.module.club.model;

import com.dravitro.fl.util.StringUtil;

import java.util.List;

public class ClubSeatDetail {
    private String autoCreate;
    private int floor;
    private String gameName;
    private int gameNums;
    private String gameType;
    private String info;
    //最大在线人数
    private int maxMember;
    private int number;
    private String planid;
    private String roomDesc;
    //头像列表
    private List<String> userHeadPicList;

    //开始时间
    private String starttime;
    private String roomid;
    //房间结束消息
    private String ruleInfo;
    //房间总局数/当前局数
    private int totalGameNums;

    private String userid;

    /**
     * Public with no accessor, like readySet below, so code using this entry reads these lists
     * directly.
     */
    public List<String> useridList;

    public List<String> readySet;

    /**
     * Starts as "1" for every new instance and keeps that value unless a caller assigns another.
     */
    public String color = "1";

    //规则名字
    private String planname;





    public String getAutoCreate() {
        return autoCreate;
    }

    public void setAutoCreate(String autoCreate) {
        this.autoCreate = autoCreate;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getGameNums() {
        return gameNums;
    }

    public void setGameNums(int gameNums) {
        this.gameNums = gameNums;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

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

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public int getTotalGameNums() {
        return totalGameNums;
    }

    public void setTotalGameNums(int totalGameNums) {
        this.totalGameNums = totalGameNums;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this entry.
     */
    public List<String> getUserHeadPicList() {
        return userHeadPicList;
    }

    /**
     * No setter exists for planname, so this getter is its only accessor in this class.
     */
    public String getPlanName(){
        return planname;
    }

    /**
     * Stores the given reference as is; a later change to that list also changes what
     * getUserHeadPicList returns.
     */
    public void setUserHeadPicList(List<String> userHeadPicList) {
        this.userHeadPicList = userHeadPicList;
    }

    /**
     * Started means StringUtil.isEmpty reports starttime as non-empty. gameNums, totalGameNums and
     * readySet play no part, so a room with players but no start time counts as not started.
     */
    public boolean isGameStart() {
        return !StringUtil.isEmpty(starttime);
    }
}
