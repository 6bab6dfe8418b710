/*
 * One ranking row; totals arrive as strings and sex defaults to "1".
 */
package com.dravitro.fl.response.model;

public class RankInfo {
	public String headPic;
	public String nickName;
	public String totalNum;
	public String totalScore;
	public String userid;
	public String sex="1";
}
