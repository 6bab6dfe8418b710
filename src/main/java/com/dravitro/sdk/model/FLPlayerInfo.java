/*
 * Holds one player's platform, session, user and game details and passes them between Android
 * components as a Parcelable. writeToParcel and the protected Parcel constructor move the nine
 * strings in the same fixed order, and CREATOR calls that constructor when a Parcel is read back.
 * The public constructors and setters fill the fields directly.
 */
package com.dravitro.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FLPlayerInfo implements Parcelable {
    private String platid; //由平台颁发的ID, 用来唯一标示不同的平台
    private String nickname;//游戏中显示的名称
    private String sessionid; //用户的会话ID
    private String userid;//用户ID, 可以用来唯一标示一个用户
    private String headpic;//头像地址
    private String gameAddress;//游戏地址
    private String gameIcon;//游戏图标
    private String gameName;//游戏名称
    private String gameType;//游戏类型

    /**
     * Android locates this field by name to rebuild instances and arrays from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<FLPlayerInfo> CREATOR = new Creator<FLPlayerInfo>() {
        @Override
        public FLPlayerInfo createFromParcel(Parcel in) {
            return new FLPlayerInfo(in);
        }

        @Override
        public FLPlayerInfo[] newArray(int size) {
            return new FLPlayerInfo[size];
        }
    };

    public String getPlatid() {
        return platid;
    }

    public void setPlatid(String platid) {
        this.platid = platid;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    /**
     * The argument order differs from the parcel order, which starts with nickname and ends with
     * platid.
     */
    public FLPlayerInfo(String platid, String nickname, String sessionid, String userid, String headpic, String gameAddress, String gameIcon, String gameName, String gameType) {
        this.platid = platid;
        this.nickname = nickname;
        this.sessionid = sessionid;
        this.userid = userid;
        this.headpic = headpic;
        this.gameAddress = gameAddress;
        this.gameIcon = gameIcon;
        this.gameName = gameName;
        this.gameType = gameType;
    }

    /**
     * Leaves every field null until setters run. writeString and readString carry nulls through,
     * so a partly filled object survives a parcel round trip.
     */
    public FLPlayerInfo() {

    }



    public String getNickname() {
        return nickname;
    }

    public String getGameAddress() {
        return gameAddress;
    }

    public void setGameAddress(String gameAddress) {
        this.gameAddress = gameAddress;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, because readers take strings by position only. Any change
        // must be mirrored in the Parcel constructor, or, e.g., swapping the first two lines would
        // put the session ID into nickname on the receiving side.
        dest.writeString(this.nickname);
        dest.writeString(this.sessionid);
        dest.writeString(this.userid);
        dest.writeString(this.headpic);
        dest.writeString(this.gameAddress);
        dest.writeString(this.gameIcon);
        dest.writeString(this.gameName);
        dest.writeString(this.gameType);
        dest.writeString(this.platid);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, nickname first and platid last.
     */
    protected FLPlayerInfo(Parcel in) {
        this.nickname = in.readString();
        this.sessionid = in.readString();
        this.userid = in.readString();
        this.headpic = in.readString();
        this.gameAddress = in.readString();
        this.gameIcon = in.readString();
        this.gameName = in.readString();
        this.gameType = in.readString();
        this.platid = in.readString();

    }

}
