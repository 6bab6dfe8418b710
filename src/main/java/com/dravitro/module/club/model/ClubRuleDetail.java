/*
 * Describes one rule or plan entry for a club table, such as logos, game name and type, plan id,
 * player counts and room description. Every field except floor is private and reached only through
 * its getter and setter. The no-argument constructor leaves each field at its Java default: null
 * for strings, false for open and 0 for the ints. The one-argument constructor sets only gameName
 * and leaves the rest at those defaults.
 */
package com.dravitro.module.club.model;

public class ClubRuleDetail {
    private String cornerLogo;
    private String gameName;
    private String gameType;
    private String mainLogo;
    private boolean open;
    private String planName;
    private String planid;
    private int playerNum;
    private int maxMember;
    private String roomDesc;
    /**
     * Unlike the other fields, floor is public and has no getter or setter, so callers read and
     * write it directly.
     */
    public int floor;

    public ClubRuleDetail(){

    }

    /**
     * Only gameName is set here; gameType, planid and the rest stay null, and playerNum and
     * maxMember stay 0.
     */
    public ClubRuleDetail(String gameName){
        this.gameName = gameName;
    }

    public String getCornerLogo() {
        return cornerLogo;
    }

    public void setCornerLogo(String cornerLogo) {
        this.cornerLogo = cornerLogo;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getMainLogo() {
        return mainLogo;
    }

    public void setMainLogo(String mainLogo) {
        this.mainLogo = mainLogo;
    }

    /**
     * Returns false until setOpen(true) is called, because a boolean field starts as false.
     */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public int getPlayerNum() {
        return playerNum;
    }

    public void setPlayerNum(int playerNum) {
        this.playerNum = playerNum;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

}
