/*
 * Carries one club join application between Android components through a Parcel. writeToParcel
 * writes its twelve string fields in a fixed order and the Parcel constructor reads them back in
 * that same order, so a new field must go into both at the same position or every later field
 * shifts.
 */
package com.dravitro.fl.response.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClubApplyInfo implements Parcelable {
	public String applyTime;
	public String clubLogo;
	public String clubName;
	public String clubid;
	public String headPic;
	public String inviter;
	public String nickName;
	public String userid;
	public String verifyInfo;
	public String verifyStatus;
	/**
	 * These defaults hold only for objects built with the no-arg constructor; a copy rebuilt from
	 * a Parcel takes whatever was written, including null.
	 */
	public String birth="20";
	public String sex="1";

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances and arrays of
	 * them from a Parcel.
	 */
	public static final Creator<ClubApplyInfo> CREATOR = new Creator<ClubApplyInfo>() {
		@Override
		public ClubApplyInfo createFromParcel(Parcel source) {
			return new ClubApplyInfo(source);
		}

		@Override
		public ClubApplyInfo[] newArray(int size) {
			return new ClubApplyInfo[size];
		}
	};

	public ClubApplyInfo() {
	}

	/**
	 * Read order mirrors writeToParcel exactly, from applyTime through sex.
	 */
	protected ClubApplyInfo(Parcel in) {
		this.applyTime = in.readString();
		this.clubLogo = in.readString();
		this.clubName = in.readString();
		this.clubid = in.readString();
		this.headPic = in.readString();
		this.inviter = in.readString();
		this.nickName = in.readString();
		this.userid = in.readString();
		this.verifyInfo = in.readString();
		this.verifyStatus = in.readString();
		this.birth = in.readString();
		this.sex = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.applyTime);
		dest.writeString(this.clubLogo);
		dest.writeString(this.clubName);
		dest.writeString(this.clubid);
		dest.writeString(this.headPic);
		dest.writeString(this.inviter);
		dest.writeString(this.nickName);
		dest.writeString(this.userid);
		dest.writeString(this.verifyInfo);
		dest.writeString(this.verifyStatus);
		dest.writeString(this.birth);
		dest.writeString(this.sex);
	}
}
