/*
 * Plain data holder for one game entry: names, pictures, description, online count, click effect
 * and three addresses. Every member is a getter or setter over a private field with no validation,
 * so unset strings stay null and unset ints stay 0.
 */
package com.dravitro.module.home.model;

public class GameModel {
    private String gameType;
    private String iconPic;
    private String backgroudPic;
    private String desc;
    private int onlineNum;
    private String helpAddress;
    private String gameName;
    /**
     * Kept as a raw int; no values are checked or named here.
     */
    private int clickEffect;

    /**
     * pageAddress and gameAddress are separate strings, and nothing here decides which one a
     * caller should use.
     */
    private String pageAddress;
    private String gameAddress;
    private String iconPic2;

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

    public String getBackgroudPic() {
        return backgroudPic;
    }

    /**
     * The parameter name differs from the field, but the value is stored in backgroudPic.
     */
    public void setBackgroudPic(String coverPic) {
        this.backgroudPic = coverPic;
    }

    public String getHelpAddress() {
        return helpAddress;
    }

    public void setHelpAddress(String helpAddress) {
        this.helpAddress = helpAddress;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconPic2() {
        return iconPic2;
    }

    public void setIconPic2(String iconPic2) {
        this.iconPic2 = iconPic2;
    }

    /**
     * setDesc sits after the iconPic2 accessors, apart from getDesc, but both still read and write
     * the same desc field.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }
}
