/*
 * Holds one club record shared by the recommend list and the member's own list, with extra fields
 * that only some lists fill in. It is Serializable with a fixed serialVersionUID, so the class
 * check does not fail when compatible fields are added.
 */
package com.dravitro.fl.response.model;

import java.io.Serializable;

public class ClubInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 
	 * 本地存储clubInfo的key时使用
	 */
	public static final String CLUB_INFO_LOCAL_DATA = "clubInfoLocalData";
	
	// 推荐牌友群和列表共享属性
	public String clubid;
	public String userid;
	public String nickName;
	public String currencyType;
	public String gameTypes;
	public String gameNames;
	public String clubLogo;
	public String clubName;
	public String notice;
	public int memberNum;
	public String verify;	
	public String createTime;
	/**
	 * postType starts as "20" and isApplying as false; they keep these values until a JSON mapper
	 * or caller sets them.
	 */
	public String postType="20";
	public boolean transferLeaderOpen;
	//推荐牌友群特有属性
	public int roomCount;
	//推荐牌友群和我的牌局特有属性
	public boolean isApplying=false;
	public String isTop;
	public String clubImgs;
	//推荐牌友群有，合伙人没有
	public int level;
	public int maxFzxNum;
	public int maxMemberNum;
	public String createRule;
	public String autoCreate;
	public String yxCreateRoom;
	public String extendInfo;
	public String showTopTen;
    public String recordToClub;
    public String textRecordShare;
	public String forbidAddFriend;
    public String mutexForTwoPlayer;
    public int showRoomLimit;
}
