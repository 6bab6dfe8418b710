/*
 * Parcelable value object describing one room's record: its identifiers, timing, game and rule
 * text, game counters and the players in userList, each a RecordUser. It can be passed between
 * Android components through a Parcel; writeToParcel and the Parcel constructor form a matched
 * pair, and CREATOR is the entry point the framework calls to rebuild instances. The two methods
 * must agree field by field, because a Parcel carries no field names, only a sequence of values.
 */
package com.dravitro.fl.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

 public class Record implements Parcelable {
    public String userid;
    public String roomid;
    public String startTime;
    public String endTime;
    public String roomDesc;
    public String gameName;
    public String gameType;
    public String roomType;
    public String clubid;
    public String autoCreate;
    public String mainLogo;
    public String createVoteBy;
    public String planname;
    public String planid;
    public String ruleInfo;
    public int totalGameNums;
    public int gameNums;
    public int maxMember;
    public String dissolveType;
    public List<RecordUser> userList;
     public int parentViewIndex;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values go out in a fixed order that differs from the declaration order; the Parcel
        // constructor reads them back in exactly this order. Adding, removing or moving a field
        // must be done in both places, or every value after the change is read into the wrong
        // field.
        dest.writeInt(this.parentViewIndex);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.roomDesc);
        dest.writeString(this.roomid);
        // writeTypedList hands each element to RecordUser.writeToParcel; a null list is written as
        // a marker that createTypedArrayList later turns back into null, not into an empty list.
        dest.writeTypedList(this.userList);
        dest.writeString(this.gameType);
        dest.writeString(this.clubid);
        dest.writeString(this.createVoteBy);
        dest.writeString(this.ruleInfo);
        dest.writeString(this.autoCreate);
        dest.writeString(this.gameName);
        dest.writeString(this.mainLogo);
        dest.writeInt(this.totalGameNums);
        dest.writeInt(this.gameNums);
        dest.writeString(this.planname);
        dest.writeInt(this.maxMember);
        dest.writeString(this.planid);
        dest.writeString(this.roomType);
        dest.writeString(this.userid);
        dest.writeString(this.dissolveType);
    }

    public Record() {
    }

    /**
     * Each read mirrors one write in writeToParcel. For example, parentViewIndex is the first int
     * written, so it must be the first value read, and userList is rebuilt through
     * RecordUser.CREATOR at the same position it was written.
     */
    protected Record(Parcel in) {
        this.parentViewIndex = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.roomDesc = in.readString();
        this.roomid = in.readString();
        this.userList = in.createTypedArrayList(RecordUser.CREATOR);
        this.gameType = in.readString();
        this.clubid = in.readString();
        this.createVoteBy = in.readString();
        this.ruleInfo = in.readString();
        this.autoCreate = in.readString();
        this.gameName = in.readString();
        this.mainLogo = in.readString();
        this.totalGameNums = in.readInt();
        this.gameNums = in.readInt();
        this.planname = in.readString();
        this.maxMember = in.readInt();
        this.planid = in.readString();
        this.roomType = in.readString();
        this.userid = in.readString();
        this.dissolveType = in.readString();
    }

    /**
     * The framework calls this creator to unmarshal a single Record through the Parcel
     * constructor, or to allocate an empty typed array of the requested size through newArray.
     */
    public static final Parcelable.Creator<Record> CREATOR = new Parcelable.Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel source) {
            return new Record(source);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };
}
