/*
 * Game-list entry. isCocosGame is true for gameCategory 1, which is also the default, so an entry
 * with no category set counts as a local game.
 */
package com.dravitro.module.home.model;

public class ChallengeModel {
    public boolean isCocosGame(){
        return gameCategory == 1;
    }
    //游戏链接 category =0 使用
    //本地游戏 category =1 不传
    public int gameCategory = 1;

    public String gameType;
    public String gameName;
    public String desc;
    public String icon;
    public int onlineNum;
    public int winNum;
    public int rank;

}
