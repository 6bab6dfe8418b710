// Stand-in for the Baidu location SDK's fix. Made by LocationClient from Android's LocationManager:
// latitude/longitude and the kind of fix; there is no Baidu address service, so the address and the
// area/city codes are empty.
package com.baidu.location;

public class BDLocation {

    /** GPS 定位 */
    public static final int TypeGpsLocation = 61;
    /** 无法定位：没有可用的定位来源或没有权限 */
    public static final int TypeCriteriaException = 62;
    /** 离线定位 */
    public static final int TypeOffLineLocation = 66;
    /** 网络定位 */
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAdCode() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }
}
