/*
 * Plain bean describing one board or card game entry: its name, type and group, several resource
 * addresses, several picture fields, status and display flags, a sort key and a version string.
 * Each private field has a getter and setter that pass the value through unchanged; nothing here
 * validates, derives or converts a value. Int fields read 0 until set and string fields read null,
 * so callers have to handle unset entries themselves.
 */
package com.dravitro.module.message.model;

/**
 * 棋牌游戏模型
 */

public class QiPaiGame {

    private String backgroudPic;
    private int clickEffect;
    /**
     * The address fields are opaque strings; this class neither builds nor checks them.
     */
    private String clubroomAddress;
    private String configAddress;
    private String gameAddress;
    private String gameGroup;
    private String gameGroupName;
    private String gameName;
    /**
     * gameStatus is a bare int with no constants defined here, so its meaning comes from whoever
     * fills it.
     */
    private int gameStatus;
    private String gameType;
    private String helpAddress;
    private String homePageListPic;
    /**
     * The picture fields (backgroudPic, homePageListPic, iconPic, invitationLinkPic, matchPagePic,
     * recommendPic) are independent strings; none falls back to another when unset.
     */
    private String iconPic;
    private String invitationLinkPic;
    /**
     * isDefaultBg, isFree and isRecommend are ints rather than booleans, so each one is read by
     * comparing its number.
     */
    private int isDefaultBg;
    private int isFree;
    private int isRecommend;
    private String matchPagePic;
    private String pageAddress;
    private String recommendPic;
    /**
     * sortid is only stored; any ordering by it happens outside this class.
     */
    private int sortid;
    private String version;

    public String getBackgroudPic() {
        return backgroudPic;
    }

    public void setBackgroudPic(String backgroudPic) {
        this.backgroudPic = backgroudPic;
    }

    public int getClickEffect() {
        return clickEffect;
    }

    public void setClickEffect(int clickEffect) {
        this.clickEffect = clickEffect;
    }

    public String getClubroomAddress() {
        return clubroomAddress;
    }

    public void setClubroomAddress(String clubroomAddress) {
        this.clubroomAddress = clubroomAddress;
    }

    public String getConfigAddress() {
        return configAddress;
    }

    public void setConfigAddress(String configAddress) {
        this.configAddress = configAddress;
    }

    public String getGameAddress() {
        return gameAddress;
    }

    public void setGameAddress(String gameAddress) {
        this.gameAddress = gameAddress;
    }

    public String getGameGroup() {
        return gameGroup;
    }

    public void setGameGroup(String gameGroup) {
        this.gameGroup = gameGroup;
    }

    public String getGameGroupName() {
        return gameGroupName;
    }

    public void setGameGroupName(String gameGroupName) {
        this.gameGroupName = gameGroupName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getHelpAddress() {
        return helpAddress;
    }

    public void setHelpAddress(String helpAddress) {
        this.helpAddress = helpAddress;
    }

    public String getHomePageListPic() {
        return homePageListPic;
    }

    public void setHomePageListPic(String homePageListPic) {
        this.homePageListPic = homePageListPic;
    }

    public String getIconPic() {
        return iconPic;
    }

    public void setIconPic(String iconPic) {
        this.iconPic = iconPic;
    }

    public String getInvitationLinkPic() {
        return invitationLinkPic;
    }

    public void setInvitationLinkPic(String invitationLinkPic) {
        this.invitationLinkPic = invitationLinkPic;
    }

    public int getIsDefaultBg() {
        return isDefaultBg;
    }

    public void setIsDefaultBg(int isDefaultBg) {
        this.isDefaultBg = isDefaultBg;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getMatchPagePic() {
        return matchPagePic;
    }

    public void setMatchPagePic(String matchPagePic) {
        this.matchPagePic = matchPagePic;
    }

    public String getPageAddress() {
        return pageAddress;
    }

    public void setPageAddress(String pageAddress) {
        this.pageAddress = pageAddress;
    }

    public String getRecommendPic() {
        return recommendPic;
    }

    public void setRecommendPic(String recommendPic) {
        this.recommendPic = recommendPic;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
