/*
 * Holds one user profile: avatar, names, sex, remark, location with coordinates as strings,
 * signature, age, constellation, city, and a birth date split into year, month and day integers.
 */
package com.dravitro.fl.response.model;

public class Profile {
	public String headPic;
	public String headPic1;
	public String latitude;
	public String location;
	public String longitude;
	public String nickName;
	public String nickName1;
	public String remark;
	public String sex;
	public String sex1;
	public String userid;
	public String signature;
	public int age;
	public String constellation;
	public String city;
    public int birthYear;
    public int birthMonth;
    public int birthDay;
}
