/*
 * Holds a reply with a code, error text and a list of user entries, each with birth, avatar, name,
 * recent game, sex and id. Both classes are Parcelable: the outer one writes its list with
 * writeTypedList and reads it with createTypedArrayList and ResultEntity.CREATOR, so each element
 * is rebuilt through the nested class's Parcel constructor.
 */
package com.dravitro.fl.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FindItem implements Parcelable {

    public String errorMsg;
    public int code;
    public List<ResultEntity> result;

    protected FindItem(Parcel in) {
        errorMsg = in.readString();
        code = in.readInt();
        // A null list written by writeTypedList comes back as null, and an empty list comes back
        // as an empty list.
        result = in.createTypedArrayList(ResultEntity.CREATOR);
    }

    public static final Creator<FindItem> CREATOR = new Creator<FindItem>() {
        @Override
        public FindItem createFromParcel(Parcel in) {
            return new FindItem(in);
        }

        @Override
        public FindItem[] newArray(int size) {
            return new FindItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorMsg);
        dest.writeInt(code);
        // Writes the element count and each element's fields, with no class names, which is why
        // the reader has to supply ResultEntity.CREATOR.
        dest.writeTypedList(result);
    }

    public static class ResultEntity implements Parcelable {

        public String birth;
        public String headPic;
        public String nickName;
        public String recentGame;
        public String sex;
        public String userid;

        /**
         * Reads the six strings in the order writeToParcel writes them; changing one order without
         * the other shifts every later field.
         */
        protected ResultEntity(Parcel in) {
            birth = in.readString();
            headPic = in.readString();
            nickName = in.readString();
            recentGame = in.readString();
            sex = in.readString();
            userid = in.readString();
        }

        public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
            @Override
            public ResultEntity createFromParcel(Parcel in) {
                return new ResultEntity(in);
            }

            @Override
            public ResultEntity[] newArray(int size) {
                return new ResultEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(birth);
            dest.writeString(headPic);
            dest.writeString(nickName);
            dest.writeString(recentGame);
            dest.writeString(sex);
            dest.writeString(userid);
        }
    }
}
