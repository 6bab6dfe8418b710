/*
 * Describes one game type option that can be parceled between components. It compares by gameType
 * alone, so lists and sets treat entries with the same type as duplicates even when their names or
 * logos differ.
 */
package com.dravitro.fl.response.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 游戏玩法数据信息
 *
 */

public class GameTypeInfo implements Parcelable {
    /**
     * Sets only gameName and leaves gameType null, so all entries built this way are equal to each
     * other and share hash 0.
     */
    public GameTypeInfo(String name){
        this.gameName = name;
    }
    public String cornerLogo;
    public String gameType;
    public String gameName;
    public String planName;
    public String mainLogo;

    @Override
    public boolean equals(Object obj) {
        // null and objects of other types are unequal; two null gameType values count as a match.
        if (!(obj instanceof GameTypeInfo)) return false;
        GameTypeInfo info = (GameTypeInfo) obj;
        return gameType == null ? info.gameType == null : gameType.equals(info.gameType);
    }

    @Override
    public int hashCode() {
        return gameType == null ? 0 : gameType.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings in field declaration order; the Parcel constructor reads them back in
     * that same order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cornerLogo);
        dest.writeString(this.gameType);
        dest.writeString(this.gameName);
        dest.writeString(this.planName);
        dest.writeString(this.mainLogo);
    }

    public GameTypeInfo() {
    }

    protected GameTypeInfo(Parcel in) {
        this.cornerLogo = in.readString();
        this.gameType = in.readString();
        this.gameName = in.readString();
        this.planName = in.readString();
        this.mainLogo = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds instances or arrays
     * from a Parcel.
     */
    public static final Creator<GameTypeInfo> CREATOR = new Creator<GameTypeInfo>() {
        @Override
        public GameTypeInfo createFromParcel(Parcel source) {
            return new GameTypeInfo(source);
        }

        @Override
        public GameTypeInfo[] newArray(int size) {
            return new GameTypeInfo[size];
        }
    };
}
