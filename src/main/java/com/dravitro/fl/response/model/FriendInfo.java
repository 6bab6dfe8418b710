/*
 * One friend entry with profile fields, remark, target user id, add type and club status.
 */
package com.dravitro.fl.response.model;

public class FriendInfo {
	public String headpic;
	public String nickname;
	public String remark;
	public String sex;
	public String toUser;
    public String birth;
    public int addType;
    public String clubStatus;
}
