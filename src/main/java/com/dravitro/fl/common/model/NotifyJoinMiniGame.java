/*
 * Carries the gameAddress and yaoQingCode of a type "300" notice, which NotifyBusiness wraps in a
 * NotifyEvent for an open ChatActivity.
 */
package com.dravitro.fl.common.model;

/**
 * 加入小游戏提示
 */

public class NotifyJoinMiniGame {

    private String gameAddress;
    private String yaoQingCode;

    public NotifyJoinMiniGame(String gameAddress, String yaoQingCode) {
        this.gameAddress = gameAddress;
        this.yaoQingCode = yaoQingCode;
    }


    public String getGameAddress() {
        return gameAddress;
    }

    public void setGameAddress(String gameAddress) {
        this.gameAddress = gameAddress;
    }

    public String getYaoQingCode() {
        return yaoQingCode;
    }

    public void setYaoQingCode(String yaoQingCode) {
        this.yaoQingCode = yaoQingCode;
    }
}
