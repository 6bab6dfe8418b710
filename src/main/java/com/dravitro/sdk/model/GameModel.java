/*
 * Plain mutable holder for one game's listing data: type, name, click effect, page and game
 * addresses, icon, background, help address and online count. Each is read and written through a
 * getter and setter pair with no checks.
 */
package com.dravitro.sdk.model;

public class GameModel {

    private String gameType;
    private String gameName;
    private int clickEffect;
    private String pageAddress;
    private String gameAddress;
    private String iconPic;
    /**
     * Background and help address are held as Object, so callers must check or cast the value
     * before using it as text.
     */
    private Object backgroudPic;
    private Object helpAddress;
    /**
     * Like clickEffect, this int reads as 0 until set, so an unset count cannot be told apart from
     * zero players.
     */
    private int onlineNum;

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getClickEffect() {
        return clickEffect;
    }

    public void setClickEffect(int clickEffect) {
        this.clickEffect = clickEffect;
    }

    public String getPageAddress() {
        return pageAddress;
    }

    public void setPageAddress(String pageAddress) {
        this.pageAddress = pageAddress;
    }

    public String getGameAddress() {
        return gameAddress;
    }

    public void setGameAddress(String gameAddress) {
        this.gameAddress = gameAddress;
    }

    public String getIconPic() {
        return iconPic;
    }

    public void setIconPic(String iconPic) {
        this.iconPic = iconPic;
    }

    public Object getBackgroudPic() {
        return backgroudPic;
    }

    public void setBackgroudPic(Object backgroudPic) {
        this.backgroudPic = backgroudPic;
    }

    public Object getHelpAddress() {
        return helpAddress;
    }

    public void setHelpAddress(Object helpAddress) {
        this.helpAddress = helpAddress;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

}
