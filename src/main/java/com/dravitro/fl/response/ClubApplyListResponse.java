/*
 * Reply with the applicant count, the list of ClubApplyInfo entries and whether the user has a
 * club.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.ClubApplyInfo;

import java.util.List;

public class ClubApplyListResponse extends BaseResponse {
    public int applyNum;   //申请人数
    public List<ClubApplyInfo> clubapplylist;  //申请列表
    public boolean hasClub; //用户有俱乐部
}
