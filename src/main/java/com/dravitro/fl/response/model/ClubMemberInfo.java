/*
 * Holds one club member row: profile basics, friend and role flags, the leader-transfer review
 * state, promoter link, match count and online state.
 */
package com.dravitro.fl.response.model;

public class ClubMemberInfo {
	public String headPic;
	public String isFriends;
	public String nickName;
	public String postType;
	public String userid;
    public String transferLeaderVerifyStatus;//移交群主的审核状态,0:待审核；1：拒绝；2：通过
    public String transferLeaderVerifyLabel;//移交群主审核状态标签
	// 0：无，1：申请队长，2：队长
	public String isPromoter;
	public String promoter; // 推广者id
	public int matchNum;
	public String sex="1";
	// 理牌器相关字段
	public String playState;
	public String onlineFlag;
}
