/*
 * Reply to login, holding the session id, the user data and optional blocks for invites, room
 * reconnection, ongoing tournaments, agent binding, profile and PK. It declares its own code and
 * errorMsg rather than extending BaseResponse, so it cannot be passed where a BaseResponse is
 * expected. Reference fields start as null, so each nested block needs a check before use.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.Profile;

import java.util.Map;

public class LoginResponse {
    public int code;                               //返回码
    public String errorMsg;
    public String sessionid;                       //客户端session id，后续通信使用这个id
    public UserInfo userInfo;
    public String sign;                            //商城跳转adsign
    public String inviter;                         //邀请者
    public String inviteCode;                      //活动id
    /**
     * A string flag, so compare it as text rather than treating it as a boolean.
     */
    public String isNew;
    public AwardInfo awardInfo;                    //新邀请奖励信息
    public boolean grayUser;                       //是否灰色会员，是否添加新模式
    public GamingRoomInfo gamingRoomInfo;          //玩家断线重连时，后台返回房间信息
    public UserSysStatus userSysStatus;
    /**
     * A raw Map with no key or value types, so its entries come out as Object and need casts.
     */
    public Map bindAgentResult;                   // 绑定推广员结果
    public int bindStatus; //0-未绑定  1-绑定
    public Profile profile; //用户信息
    public PkInfo pkInfo; //PK信息
    public class GamingRoomInfo {
        public String gameType;
        public String roomid;
        public String gameAddress;
        public String serverid;
        public String roomType;
        public String gameCategory;
    }

    public class AwardInfo {
        public String activityid;
        public String ruleInfo;
        public String gameType;
    }

    public class UserSysStatus {

        /**
         * Compare statusType with this value; per the comment below, userSysStatusData is filled
         * only in that case.
         */
        public static final int TOURNAMENT = 1; //有赛事正在进行中


         /* statusType = 1 有赛事正在进行中 userSysStatusData 存值
          *  userSysStatusData 包含：
          *      gameType  游戏正常标识
          *      ruleInfo  游戏的配置信息
          *      tournamentInfoId  赛事id
          *      userid
          */
        public int statusType;
        public UserSysStatusData userSysStatusData;
    }

    public class UserSysStatusData {
        public String gameType;
        public String ruleInfo;
        public int tournamentInfoId;
        public String userid;
    }

    public class UserInfo {
        public String userid;
        public String nickName;
        public String headPic;
        /**
         * Sex, like several codes here, is a string, so compare it with "0" or "1" as text.
         */
        public String sex;               //0：女；1：男
        public String phoneNo;           //手机号
        public int coins;
        public String newUserRegist;   //Y：新用户；N：老用户
        public int age;
        public String birth;
        public String proxyStatus; // 0 非推广员  1 推广员
        public int level; //微豆等级
        public boolean bindXianLiao; //是否绑定了闲聊
    }

    public class PkInfo {
        public String pkid; //挑战ID
        public String gameCategory;
        public String gameType;
    }

}
