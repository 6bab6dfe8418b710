/*
 * Reply grouping the user's clubs into four ClubInfo lists, plus a first-join flag and a coin
 * count.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.ClubInfo;

import java.util.List;

public class ClubListResponse extends BaseResponse {
    public List<ClubInfo> applyClublist;   //我申请的列表
    public List<ClubInfo> createClublist;  //我创建的列表
    public List<ClubInfo> joinClublist;    //加入的列表
    public List<ClubInfo> fuZhuXiClubList;      // 被设置为副主席的俱乐部列表
    /**
     * Compare with the strings "Y" and "N"; null or any other value matches neither.
     */
    public String firstJoinClub;   //是否是第一次加入，Y:是第一次加入，N：不是第一次加入
    public int coins;
}
