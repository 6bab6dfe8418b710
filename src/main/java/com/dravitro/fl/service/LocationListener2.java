/*
 * Handles a one-shot location result from the Baidu location SDK and turns it into the app's
 * current city. On each callback it stops the shared location service, accepts only GPS, network
 * or offline fixes, and stores the coordinates and region codes as JSON in preferences. It then
 * loads a city table from the city.json asset into cityInfos and matches the fix against it.
 * Listeners are told through EventBus with GetLocationEvent: code 1 when the located city changed,
 * code 2 on failure or when no city matches.
 */
package com.dravitro.fl.service;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.dravitro.fl.App;
import com.dravitro.fl.adapter.ChooseCityAdapter;
import com.dravitro.fl.data.event.GetLocationEvent;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.fl.util.PreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationListener2 extends BDAbstractLocationListener {

    private final Context mContext;

    /**
     * Filled by initCities on each successful fix and searched in list order by
     * getCityInfoByCityCode.
     */
    List<CityInfo> cityInfos = new ArrayList<>();

    public LocationListener2(Context context) {
        mContext = context;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        App app = (App) mContext.getApplicationContext();
        // Stopping here makes each request deliver one result; another fix needs another start of
        // the service.
        app.locationService.stop();
        Log.i("baiduLoc", "endTime = " + System.currentTimeMillis());
        if (null != location
                && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation)) {
            // 定位成功
            succCall(location);
        } else {
            // 定位失败
            failCall();
        }
    }

    private void succCall(BDLocation location) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("method", "succ");
            obj.put("longitude", location.getLongitude());
            obj.put("latitude", location.getLatitude());
            obj.put("areaCode", location.getAdCode());
            obj.put("cityCode", location.getCityCode());
            obj.put("province", location.getProvince());
            obj.put("city", location.getCity());
            obj.put("district", location.getDistrict());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw fix is saved before the city lookup, so coordinates are kept even when no city
        // matches.
        PreferencesUtil.putString("user_location", obj.toString());

        initCityList();

        CityInfo cityInfo = getCityInfoByCityCode(location.getCityCode(), location.getAdCode());
        if (cityInfo != null) {
            cityInfo.areaCode = location.getAdCode();
            // The previous located city is read before the saves below overwrite it; the
            // comparison then posts code 1 only on the first fix or when the city code differs.
            CityInfo temp = LocationPreference.getLocateCityInfo();
            LocationPreference.saveCurrentCity(cityInfo);
            LocationPreference.saveLocateCity(cityInfo);
            if (temp == null || !cityInfo.cityCode.equals(temp.cityCode)) {
                EventBus.getDefault().post(new GetLocationEvent(1, cityInfo));
            }
        } else {
            // 定位失败
            EventBus.getDefault().post(new GetLocationEvent(2));
        }
    }

    /**
     * 定位失败回调
     */
    protected void failCall() {
        // 定位失败
        EventBus.getDefault().post(new GetLocationEvent(2));
    }

    /**
     * Returns the first entry whose cityCode equals the fix's city code or whose areaCode equals
     * its area code, checked per entry in list order; if nothing matches, it returns null.
     */
    private CityInfo getCityInfoByCityCode(String cityCode, String areaCode) {
        for (int i = 0; i < cityInfos.size(); i++) {
            CityInfo cityInfo = cityInfos.get(i);
            if (cityCode.equals(cityInfo.cityCode)) {
                return cityInfo;
            } else if (areaCode.equals(cityInfo.areaCode)) {
                return cityInfo;
            }
        }
        return null;
    }

    private void initCityList() {
        initAssetsFile();
    }


    private void initAssetsFile() {
        // try-with-resources closes the reader and stream; an IOException is only logged, which
        // leaves cityInfos without new entries, so the lookup then fails.
        try (InputStream in = mContext.getAssets().open("city.json");
             InputStreamReader isr = new InputStreamReader(in)) {
            // The anonymous TypeToken subclass keeps the generic map type at runtime so Gson can
            // build typed CityEntity values from the JSON object's keys.
            Type type = new TypeToken<Map<String, ChooseCityAdapter.CityEntity>>() {
            }.getType();
            Map<String, ChooseCityAdapter.CityEntity> locationMap = new Gson().fromJson(isr, type);
            initCities(locationMap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The map key becomes the city code. An entity with an empty city field acts as a group: each
     * nested CityInfo gets the key and all of them are added. Otherwise the entity itself, which
     * must be a CityInfo to be added, gets the key and is added alone.
     */
    private void initCities(Map<String, ChooseCityAdapter.CityEntity> cities) {
        for (Map.Entry<String, ChooseCityAdapter.CityEntity> entry : cities.entrySet()) {
            ChooseCityAdapter.CityEntity entity = entry.getValue();
            if (TextUtils.isEmpty(entity.city)) {
                for (CityInfo cityInfo : entity.cityInfos) {
                    cityInfo.cityCode = entry.getKey();
                }
                cityInfos.addAll(entity.cityInfos);
            } else {
                entity.cityCode = entry.getKey();
                cityInfos.add(entity);
            }
        }

    }

}
