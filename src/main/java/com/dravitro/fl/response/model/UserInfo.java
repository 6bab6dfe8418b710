/*
 * Serializable holder for the logged-in user's account and profile data.
 * getUserInfoByLoginResponse builds it from a LoginResponse, copying session fields from the
 * response and then profile fields through setProfile. The getters turn the stored birth date and
 * signature into display strings and fall back to fixed defaults when the data is incomplete.
 */
package com.dravitro.fl.response.model;

import android.text.TextUtils;

import com.dravitro.fl.response.LoginResponse;
import com.dravitro.fl.util.TimeUtil;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible edits to this
     * class; incompatible field changes need a new value.
     */
    private static final long serialVersionUID = 1L;
    public String userid;
    public String nickName;
    public String nickName1;
    public String sex;
    public String sex1;
    public String headPic;
    public String headPic1;
    public String remark;
    public String birth;// 出生日期
    public int age;
    public int birthYear; // 出生日期——年
    public int birthMonth;// 出生日期——月
    public int birthDay;// 出生日期——日
    public int level;// 等级
    public int bindStatus;
    public String proxyStatus;
    public String constellation;// 星座
    public String city;
    public String signature;// 签名
    public String location;
    public String longitude;// 经度
    public String latitude;// 纬度

    public String phoneNo; // 当前手机号
    public String inviteCode; // 当前用户自己的邀请码
    public String sessionid;
    public String sign;
    public int coins;

    public boolean bindXianLiao; // 是否绑定了闲聊账号

    public boolean grayUser;

    public String newUserRegist;

    /**
     * Copies profile fields one by one, overwriting any earlier values, including userid. Session
     * and account fields such as sessionid, phoneNo, inviteCode and coins are left untouched.
     */
    public void setProfile(Profile profile) {
        age = profile.age;
        birthDay = profile.birthDay;
        birthMonth = profile.birthMonth;
        birthYear = profile.birthYear;
        city = profile.city;
        constellation = profile.constellation;
        headPic = profile.headPic;
        headPic1 = profile.headPic1;
        latitude = profile.latitude;
        location = profile.location;
        longitude = profile.longitude;
        nickName = profile.nickName;
        nickName1 = profile.nickName1;
        remark = profile.remark;
        sex = profile.sex;
        sex1 = profile.sex1;
        signature = profile.signature;
        userid = profile.userid;
    }

    public String getConstellation() {
        // A constellation is looked up only when year and day are non-zero and month is non-zero
        // and at most 12; otherwise a fixed placeholder string is returned.
        if (birthYear != 0 && birthMonth != 0 && birthMonth <= 12 && birthDay != 0) {
            return TimeUtil.getConstellation(birthMonth, birthDay);
        } else {
            return "未知";
        }
    }

    public String getBirthDayString() {
        // Zero-pads each part, so year 1995, month 3, day 7 gives "1995-03-07". Any part outside
        // its range, such as month 13 or day 0, yields the fixed default date instead.
        if (birthYear > 0 && birthMonth > 0 && birthMonth <= 12 && birthDay <= 31 && birthDay > 0) {
            return String.format("%04d", birthYear) + "-" + String.format("%02d", birthMonth) + "-"
                    + String.format("%02d", birthDay);
        } else {
            return "2000-01-01";
        }
    }

    public String getSignature() {
        // Null or empty signatures become "", and newline characters are removed so the text stays
        // on one line.
        return !TextUtils.isEmpty(signature) ? signature.replace("\n", "") : "";
    }

    /**
     * Reads from three places: top-level response fields, the nested userInfo and the profile.
     * setProfile runs after userid is set, so the profile's userid replaces the one copied from
     * result.userInfo.
     */
    public static UserInfo getUserInfoByLoginResponse(LoginResponse result) {
        UserInfo userInfo = new UserInfo();
        userInfo.userid = result.userInfo.userid;
        userInfo.sessionid = result.sessionid;
        userInfo.sign = result.sign;
        userInfo.bindStatus = result.bindStatus;
        userInfo.proxyStatus = result.userInfo.proxyStatus;
        userInfo.inviteCode = result.inviteCode;
        userInfo.newUserRegist = result.userInfo.newUserRegist;
        userInfo.coins = result.userInfo.coins;
        userInfo.setProfile(result.profile);
        userInfo.bindXianLiao = result.userInfo.bindXianLiao;
        userInfo.grayUser = result.grayUser;
        return userInfo;
    }
}
