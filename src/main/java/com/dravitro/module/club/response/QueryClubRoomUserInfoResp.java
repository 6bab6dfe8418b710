/*
 * Response with a room's score list, one entry per player holding total score, avatar and
 * nickname.
 */
package com.dravitro.module.club.response;

import com.dravitro.fl.response.BaseResponse;

import java.util.List;

/**
 * @description 查询房间用户信息
 **/
public class QueryClubRoomUserInfoResp extends BaseResponse {
    public List<UserScoreListBean> userScoreList;


    public static class UserScoreListBean {
        public int totalscore;//玩家总积分
        public String headpic;//玩家头像
        public String nickname;// 昵称
    }
}
