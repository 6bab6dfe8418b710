/*
 * One row of a ranking list. The type chosen at construction is returned by getItemType, so a
 * multi-type adapter can pick the matching layout. Each constructor fills only the fields that its
 * row type uses, and the other fields stay null. RankListPresenter builds these rows and then
 * hands the whole list to its view.
 */
package com.dravitro.module.game.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 排行榜游戏上的信息
 */

public class RankInfo implements MultiItemEntity {

    /**
     * Row types returned by getItemType; each value selects one layout.
     */
    public static final int TITLE = 0x01;
    public static final int LIST_TEXT = 0x02;
    public static final int DAY_LIST_SIX_GRID = 0x03;
    public static final int DAY_LIST_GRID = 0x04;
    public static final int TOP_THREE = 0x05; //榜首三人
    public static final int ITEM_LINE = 0x06;
    public static final int ITEM_SELF = 0x07;//自己排名
    public static final int EMPTY_HISTORY = 0x08;   //往期为空
    private int type;
    //榜单六宫格
    private List<?> sixGridData;
    private List<?> topThreeData;
    //游戏列表
    private List<ChallengeGame> gameList;
    private String gameType;
    private String dateType;
    //普通榜单
    private String listText;
    private RankBean rankBean;

    public RankInfo(int type) {
        this.type = type;
    }

    /**
     * RankListPresenter uses this constructor for rows that show one ranked entry, such as
     * DAY_LIST_GRID and ITEM_LINE.
     */
    public RankInfo(int type, RankBean rankBean) {
        this.type = type;
        this.rankBean = rankBean;
    }

    public RankInfo(int type, String listText) {
        this.type = type;
        this.listText = listText;
    }

    /**
     * The list argument goes to sixGridData when the type is DAY_LIST_SIX_GRID and to topThreeData
     * when it is TOP_THREE. For any other type the list is dropped and both fields stay null.
     */
    public RankInfo(int type, List<?> sixGridData) {
        this.type = type;
        if (type == DAY_LIST_SIX_GRID) {
            this.sixGridData = sixGridData;
        } else if (type == TOP_THREE) {
            this.topThreeData = sixGridData;
        }
    }

    public RankInfo(int type, List<ChallengeGame> gameList, String gameType, String dateType) {
        this.type = type;
        this.gameList = gameList;
        this.gameType = gameType;
        this.dateType = dateType;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    /**
     * This returns a raw List, so callers must cast the elements themselves.
     */
    public List getSixGridData() {
        return sixGridData;
    }

    public void setSixGridData(List<?> sixGridData) {
        this.sixGridData = sixGridData;
    }

    public List getTopThreeData() {
        return topThreeData;
    }

    public void setTopThreeData(List<?> topThreeData) {
        this.topThreeData = topThreeData;
    }

    /**
     * Returns the same value as getType, so calling setType also changes the layout that gets
     * picked.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getListText() {
        return listText;
    }

    public void setListText(String listText) {
        this.listText = listText;
    }

    public RankBean getRankBean() {
        return rankBean;
    }

    public List<ChallengeGame> getGameList() {
        return gameList;
    }

    public void setGameList(List<ChallengeGame> gameList) {
        this.gameList = gameList;
    }

    public void setRankBean(RankBean rankBean) {
        this.rankBean = rankBean;
    }

}
