/*
 * Carries a user's platform ID, platform user ID, nickname, avatar and platform-provided key, and
 * crosses Android component boundaries as a Parcelable. Fields are written and read back in
 * declaration order, platid through key, and the public constructor takes them in that same order.
 */
package com.dravitro.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FLUserInfo implements Parcelable {
    private String platid; //由平台颁发的ID, 用来唯一标示不同的平台
    private String platuserid;//这个用户在平台的用户ID
    private String nickname;//游戏中显示的名称
    private String headpic;//头像地址
    private String key;//由平台提供

    /**
     * Android looks this field up by name when unparcelling, so its name and its public static
     * modifiers are required.
     */
    public static final Creator<FLUserInfo> CREATOR = new Creator<FLUserInfo>() {
        @Override
        public FLUserInfo createFromParcel(Parcel in) {
            return new FLUserInfo(in);
        }

        @Override
        public FLUserInfo[] newArray(int size) {
            return new FLUserInfo[size];
        }
    };

    public FLUserInfo(String platid, String platuserid, String nickname, String headpic, String key) {
        this.platid = platid;
        this.platuserid = platuserid;
        this.nickname = nickname;
        this.headpic = headpic;
        this.key = key;
    }

    /**
     * Leaves all five fields null, and nulls survive parcelling because writeString and readString
     * accept them.
     */
    public FLUserInfo() {

    }

    public String getPlatid() {
        return platid;
    }

    public void setPlatid(String platid) {
        this.platid = platid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPlatuserid() {
        return platuserid;
    }

    public void setPlatuserid(String platuserid) {
        this.platuserid = platuserid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence platid, platuserid, nickname, headpic, key must match the Parcel
        // constructor exactly, since values are read by position with no field names.
        dest.writeString(this.platid);
        dest.writeString(this.platuserid);
        dest.writeString(this.nickname);
        dest.writeString(this.headpic);
        dest.writeString(this.key);
    }

    protected FLUserInfo(Parcel in) {
        this.platid = in.readString();
        this.platuserid = in.readString();
        this.nickname = in.readString();
        this.headpic = in.readString();
        this.key = in.readString();
    }


}
