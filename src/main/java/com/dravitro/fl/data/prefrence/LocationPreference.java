/*
 * Persists city choices in the "city_history" preference file as Gson JSON. The current city and
 * the located city are each one JSON-encoded CityInfo stored under its own key. The history is a
 * JSON array of JSON strings, each string itself an encoded CityInfo, capped at three entries with
 * the newest first. saveHistoryCityInfos records a city as current and then pushes it onto the
 * history unless an equal entry is already there.
 */
package com.dravitro.fl.data.prefrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravitro.fl.App;
import com.dravitro.fl.preference.BasePreference;
import com.dravitro.fl.response.model.CityInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocationPreference extends BasePreference {

	private static Gson mGson = new Gson();

	private static final String FILE_HISTORY = "city_history";

	private static final String KEY_CURRENT_CITY = "currentcity";

	private static final String KEY_HISTORY_CITY = "historycity";

	private static final String KEY_LOCATE_CITY = "locatecity";

	public static List<CityInfo> getHistoryCityInfos() {
		List<CityInfo> cityInfoList = new ArrayList<CityInfo>();

		List<String> historyCitys = getHistoryCityStringSet();
		// Gson returns null when asked to parse a null string, which happens before any history
		// has been saved, so an empty list is returned instead.
		if (historyCitys == null) {
			return new ArrayList<CityInfo>();
		}
		for (String city : historyCitys) {
			// Each stored entry is a JSON string that is decoded a second time into a CityInfo.
			cityInfoList.add(mGson.fromJson(city, CityInfo.class));
		}
		return cityInfoList;
	}

	public static void saveCurrentCity(CityInfo city) {
		saveString(App.getContext(), FILE_HISTORY, KEY_CURRENT_CITY, mGson.toJson(city));
	}

	public static CityInfo getCurrentCityInfo() {
		String currentCity = getString(App.getContext(), FILE_HISTORY, KEY_CURRENT_CITY);
		return mGson.fromJson(currentCity, CityInfo.class);
	}

	public static void saveLocateCity(CityInfo city) {
		saveString(App.getContext(), FILE_HISTORY, KEY_LOCATE_CITY, mGson.toJson(city));
	}
	public static CityInfo getLocateCityInfo() {
		String locate = getString(App.getContext(), FILE_HISTORY, KEY_LOCATE_CITY);
		return mGson.fromJson(locate, CityInfo.class);
	}

	public static void saveHistoryCityInfos(CityInfo cityInfo) {

		// 当前城市
		saveString(App.getContext(), FILE_HISTORY, KEY_CURRENT_CITY, mGson.toJson(cityInfo));

		// 历史城市
		List<CityInfo> cityInfoList = getHistoryCityInfos();
		// 保存过滤
		if (cityInfoList.contains(cityInfo)) {
			return;
		}

		// 超过3个 移除最底 添加到最前
		if (cityInfoList.size() >= 3) {
			// Keeps at most three entries by dropping index 2, the oldest, before inserting at the
			// front; for example, [A,B,C] plus D becomes [D,A,B].
			cityInfoList.remove(2);
		}
		cityInfoList.add(0, cityInfo);
		List<String> cityStrings = new ArrayList<String>();
		for (CityInfo city : cityInfoList) {
			cityStrings.add(mGson.toJson(city));
		}
		saveHistoryCityStringSet(cityStrings);
	}

	public static List<String> getHistoryCityStringSet() {
		SharedPreferences pre = App.getContext().getSharedPreferences(FILE_HISTORY, Context.MODE_PRIVATE);
		String jsonResult = pre.getString(KEY_HISTORY_CITY, null);
		Type t = new TypeToken<ArrayList<String>>() {
		}.getType();
		// The TypeToken gives Gson the generic ArrayList<String> type, which a plain class literal
		// could not express.
		return mGson.fromJson(jsonResult, t);
	}

	public static void saveHistoryCityStringSet(List<String> strings) {
		List<String> result = new ArrayList<String>();
		SharedPreferences pre = App.getContext().getSharedPreferences(FILE_HISTORY, Context.MODE_PRIVATE);
		String jsonResult = mGson.toJson(strings);
		// apply commits the in-memory value at once and writes the file to disk asynchronously.
		pre.edit().putString(KEY_HISTORY_CITY, jsonResult).apply();
	}

}
