/*
 * Holds a list of goods entries. Each entry can be written to an Android Parcel and rebuilt from
 * one, so it can be passed between components. writeToParcel and the Parcel constructor must
 * handle the fields in the same order and with the same types, because a Parcel stores no field
 * names.
 */
package com.dravitro.module.my.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsListModel  {


    public List<GoodsModel> list ;
    public static class GoodsModel implements Parcelable{

        public String goodsid;
        public String goodsName;
        public String goodspic;
        public String explain;
        public int goodsNum;
        public int isLimit;
        public int limitNum;
        public int isLimitShop;
        public int price;
        public String priceType;
        public String goodsType;
        public double exchangeNum;
        public int sortid;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes thirteen fields in a fixed order: four strings, five ints, two strings, one
         * double and one int. The protected constructor reads them back in exactly this order, so
         * adding or reordering a field means changing both places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.goodsid);
            dest.writeString(this.goodsName);
            dest.writeString(this.goodspic);
            dest.writeString(this.explain);
            dest.writeInt(this.goodsNum);
            dest.writeInt(this.isLimit);
            dest.writeInt(this.limitNum);
            dest.writeInt(this.isLimitShop);
            dest.writeInt(this.price);
            dest.writeString(this.priceType);
            dest.writeString(this.goodsType);
            dest.writeDouble(this.exchangeNum);
            dest.writeInt(this.sortid);
        }

        public GoodsModel() {
        }

        /**
         * Reads the fields in the order writeToParcel wrote them. If one read is out of place,
         * every later value lands in the wrong field.
         */
        protected GoodsModel(Parcel in) {
            this.goodsid = in.readString();
            this.goodsName = in.readString();
            this.goodspic = in.readString();
            this.explain = in.readString();
            this.goodsNum = in.readInt();
            this.isLimit = in.readInt();
            this.limitNum = in.readInt();
            this.isLimitShop = in.readInt();
            this.price = in.readInt();
            this.priceType = in.readString();
            this.goodsType = in.readString();
            this.exchangeNum = in.readDouble();
            this.sortid = in.readInt();
        }

        /**
         * Parcelable needs a public static field named CREATOR. Android uses it to rebuild single
         * entries and arrays of entries from a Parcel.
         */
        public static final Creator<GoodsModel> CREATOR = new Creator<GoodsModel>() {
            @Override
            public GoodsModel createFromParcel(Parcel source) {
                return new GoodsModel(source);
            }

            @Override
            public GoodsModel[] newArray(int size) {
                return new GoodsModel[size];
            }
        };
    }
}
