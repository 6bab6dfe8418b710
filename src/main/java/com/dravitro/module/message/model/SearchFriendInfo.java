/*
 * Row model for a search result list. Each instance holds an item type, returned by getItemType,
 * plus only the payload its constructor sets: a count, a user or a club. Fields that the chosen
 * constructor does not set stay 0 or null.
 */
package com.dravitro.module.message.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.UserInfo;

/**
 * 搜索好友
 */

public class SearchFriendInfo implements MultiItemEntity {
    /**
     * Item type values for a multi-type list; they are not in numeric order as declared
     * (FRIEND_MORE is 3).
     */
    public static final int FRIEND_COUNT = 1;
    public static final int FRIEND = 2;
    public static final int CLUB_COUNT = 4;
    public static final int CLUB =5;
    public static final int CLUB_MORE = 6;
    public static final int FRIEND_MORE = 3;
    private int mType;
    public int count;
    public UserInfo userInfo;
    public ClubInfo clubInfo;
    public SearchFriendInfo(int mType) {
        this.mType = mType;
    }
    public SearchFriendInfo(int mType,int count) {
        this.mType = mType;
        this.count = count;
    }
    public SearchFriendInfo(int mType,UserInfo userInfo) {
        this.mType = mType;
        this.userInfo = userInfo;
    }
    public SearchFriendInfo(int mType,ClubInfo clubInfo) {
        this.mType = mType;
        this.clubInfo = clubInfo;
    }
    @Override
    public int getItemType() {
        return mType;
    }
}
