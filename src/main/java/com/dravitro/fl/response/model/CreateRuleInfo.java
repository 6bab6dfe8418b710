/*
 * Carries one room-creation plan, its open and top flags plus name, id and rule text, through a
 * Parcel. writeToParcel and the Parcel constructor must keep the same five-field order, open first
 * and top last, or the reader takes bytes as strings.
 */
package com.dravitro.fl.response.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateRuleInfo implements Parcelable {
	public boolean open;
	public String planName;
	public String planid;
	public String rule;
	public boolean top;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean goes out as one byte, 1 or 0. The constructor reads any nonzero byte as
		// true.
		dest.writeByte(this.open ? (byte) 1 : (byte) 0);
		// Parcel writes and reads a null string intact, so null planName, planid or rule survive
		// the round trip.
		dest.writeString(this.planName);
		dest.writeString(this.planid);
		dest.writeString(this.rule);
		dest.writeByte(this.top ? (byte) 1 : (byte) 0);
	}

	public CreateRuleInfo() {
	}

	protected CreateRuleInfo(Parcel in) {
		this.open = in.readByte() != 0;
		this.planName = in.readString();
		this.planid = in.readString();
		this.rule = in.readString();
		this.top = in.readByte() != 0;
	}

	/**
	 * Android finds this static field by the name CREATOR when it rebuilds instances or arrays
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<CreateRuleInfo> CREATOR = new Parcelable.Creator<CreateRuleInfo>() {
		@Override
		public CreateRuleInfo createFromParcel(Parcel source) {
			return new CreateRuleInfo(source);
		}

		@Override
		public CreateRuleInfo[] newArray(int size) {
			return new CreateRuleInfo[size];
		}
	};
}
