/*
 * One promoter row with profile basics, a promote count and a selection flag that starts false.
 */
package com.dravitro.fl.response.model;

public class Promoter {
	public String headPic;
	public String nickName;
	public String userid;
	public String sex;
	public int promoteNum;
	public boolean isChecked=false;
}
