/*
 * Parcelable value object for one player's entry in a record: identity, avatar, nickname, win and
 * loss figures kept as strings, and three int scores. Record writes and reads lists of these
 * through CREATOR.
 */
package com.dravitro.fl.response.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordUser implements Parcelable{

    public String bigWinner;
    public String headPic;
    public String loseNum;
    public String userid;
    public String winNum;
    public String nickName;
    public String totalNum;
    public String totalScore;
    public int cardScore;
    public int deductScore;
    public int jiFen;
    public String timeoutFlag;
    public RecordUser() {
    }

    /**
     * The order here is the wire format: totalScore comes first, although it is declared last
     * among the strings. The Parcel constructor must read the same types in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalScore);
        dest.writeString(this.bigWinner);
        dest.writeString(this.headPic);
        dest.writeString(this.loseNum);
        dest.writeString(this.nickName);
        dest.writeString(this.totalNum);
        dest.writeString(this.userid);
        dest.writeString(this.winNum);
        dest.writeInt(this.cardScore);
        dest.writeInt(this.deductScore);
        dest.writeInt(this.jiFen);
        dest.writeString(this.timeoutFlag);
    }

    /**
     * Reads eight strings, then three ints, then timeoutFlag, matching writeToParcel step for
     * step; reading an int where a string was written would misalign everything after it.
     */
    protected RecordUser(Parcel in) {
        this.totalScore = in.readString();
        this.bigWinner = in.readString();
        this.headPic = in.readString();
        this.loseNum = in.readString();
        this.nickName = in.readString();
        this.totalNum = in.readString();
        this.userid = in.readString();
        this.winNum = in.readString();
        this.cardScore = in.readInt();
        this.deductScore = in.readInt();
        this.jiFen = in.readInt();
        this.timeoutFlag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RecordUser> CREATOR = new Parcelable.Creator<RecordUser>() {
        @Override
        public RecordUser createFromParcel(Parcel source) {
            return new RecordUser(source);
        }

        @Override
        public RecordUser[] newArray(int size) {
            return new RecordUser[size];
        }
    };
}
