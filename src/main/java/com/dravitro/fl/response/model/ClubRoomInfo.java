/*
 * Holds one club room's state: players' avatars and ids, game type and logos, plan, ready set,
 * rules and member limit.
 */
package com.dravitro.fl.response.model;

import com.dravitro.fl.util.StringUtil;

import java.util.List;

/**
 * 俱乐部房间信息
 *
 */

public class ClubRoomInfo {
    public List<String> userHeadPicList;
    public List<String> useridList;
    public String gameType;
    public String gameName;
    /**
     * 房间是否已开始游戏
     */
    public boolean isGameStart(){
        // Started depends only on startTime as judged by StringUtil.isEmpty, so setting or
        // clearing that one field changes the result.
        return !StringUtil.isEmpty(startTime)?true:false;
    }
    public String startTime;
    public String roomid;
    public String mainLogo;
    public String cornerLogo;
    public String planid;
    public String planName;
    public List<String> readySet;
    public String info;
    public String autoCreate;
    public String roomDesc;
    public String userid;
    public String ruleInfo;
    public int maxMemberNum;
}
