/*
 * Describes one city for a list adapter: identity rests on areaCode alone, so two entries with the
 * same areaCode but different names are equal in sets and list lookups.
 */
package com.dravitro.fl.response.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CityInfo implements MultiItemEntity,Serializable {
    public String province;
    public String city;
    public String pinyin;
    public String headChar;

    public String firstChar;

    public String areaCode;

    public String cityCode;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CityInfo)) {
            return false;
        }
        CityInfo city= (CityInfo) obj;
        return areaCode.equals(city.areaCode);
    }

    @Override
    public int hashCode() {
        // A null areaCode hashes to 0; otherwise the hash is the areaCode string's own hash,
        // consistent with equals.
        return areaCode == null ? 0 : areaCode.hashCode();
    }

    @Override
    public String toString() {
        // cityCode is left out of this text.
        return "CityInfo{" +
                "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", headChar='" + headChar + '\'' +
                ", firstChar='" + firstChar + '\'' +
                ", areaCode='" + areaCode + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        // Every city reports item type 1, so a multi-type adapter puts all of them in the same
        // view type.
        return 1;
    }
}
