/*
 * Singleton that asks the server at /act/tips for activity popups and shows each chosen one as an
 * ActivityPopDialog. Whether an activity pops depends on its poptype and on the last popup time
 * per activity id, kept as a JSON map in SharedPreferences. init must run before queryPopAct,
 * because it sets the Activity and the preferences that shouldPop and save use. An in-memory set
 * of handled ids means each id is considered at most once while the process lives.
 */
package com.dravitro.module.home.business;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravitro.common.model.GsonModel;
import com.dravitro.fl.App;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.module.home.dialog.ActivityPopDialog;
import com.dravitro.module.home.model.ActPopListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ActPopManager {

    private static final String TAG = "ActPopManager";

    /**
     * Also the preferences file name; the whole time map is stored as JSON under this single key.
     */
    private static final String KEY_POP_TIME = "ActPopManager";

    private static ActPopManager INSTANCE = new ActPopManager();

    /**
     * Maps activity id to the Date.toString text of its last popup; it is loaded in init and
     * rewritten on every change.
     */
    private Map<String, String> popTimeMap = new HashMap<>();

    /**
     * Ids are added whether or not they popped, and the set is never persisted, so it resets only
     * on a new process.
     */
    private Set<String> handledActSet = new HashSet<>();

    private SharedPreferences preferences;
    private Gson gson = new Gson();

    /**
     * The Activity that dialogs are attached to; popAct shows nothing while it is null or
     * finishing.
     */
    private Activity context;

    public static ActPopManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity context) {
        this.context = context;
        preferences = App.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String savedJson = preferences.getString(KEY_POP_TIME, "");
        // The map's runtime class is HashMap, so Gson fills a raw HashMap. When nothing is stored,
        // fromJson yields null and the fallback below supplies an empty map.
        popTimeMap = gson.fromJson(savedJson, popTimeMap.getClass());
        if (popTimeMap == null) {
            popTimeMap = new HashMap<>();
        }

    }

    public void save() {
        String json = gson.toJson(popTimeMap);
        // Uses apply, which writes in the background, so the in-memory map is the immediate source
        // of truth.
        preferences.edit().putString(KEY_POP_TIME, json).apply();
    }

    public void queryPopAct() {

        Map<String, Object> params = new HashMap<>();

        // The location parameters are sent only when a current city is known; without one the
        // request carries no parameters.
        CityInfo cityInfo = LocationPreference.getCurrentCityInfo();
        if (cityInfo != null) {
            params.put("areacode", cityInfo.cityCode);
            params.put("adCode", cityInfo.areaCode);
        }

        String url = "/act/tips";
        HttpClient.getInstance().request(url, params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(TAG, response);

                Type type = new TypeToken<GsonModel.DataModel<ActPopListModel>>() {
                }.getType();
                GsonModel.DataModel<ActPopListModel> baseModel = new Gson().fromJson(response, type);
                // Only responses with code 1 are handled; a failed request is ignored and nothing
                // pops.
                if (baseModel != null && baseModel.code == 1) {
                    List<ActPopListModel.ActPopModel> needPopList = new ArrayList<>();
                    // shouldPop runs only for ids not yet handled, which matters because it
                    // records the popup time as a side effect.
                    for (ActPopListModel.ActPopModel popModel : baseModel.data.tipList) {
                        //如果之前没处理过这个actId，并且符合弹窗策略
                        if (!handledActSet.contains(popModel.activityid) && shouldPop(popModel)) {
                            needPopList.add(popModel);
                        }
                        handledActSet.add(popModel.activityid);
                    }
                    popAct(needPopList);

                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, TAG);

    }

    /**
     * Every selected dialog is shown at once, stacked one per model. If the Activity is gone,
     * nothing shows, although the ids are already marked handled and their times saved.
     */
    private void popAct(List<ActPopListModel.ActPopModel> needPopList) {
        LogUtils.i(TAG, needPopList.size());
        if (context == null || context.isFinishing()) {
            return;
        }

        for (int i = 0; i < needPopList.size(); i++) {
            ActivityPopDialog popDialog = new ActivityPopDialog(context, needPopList.get(i));
            popDialog.show();
        }
    }

    /**
     * poptype "1" pops once ever, "2" at most once per calendar day, and "3" every time; any other
     * string falls to false. A null poptype throws NullPointerException from the string switch.
     */
    private boolean shouldPop(ActPopListModel.ActPopModel model) {
        String savedTimeStr = popTimeMap.get(model.activityid);
        //1--仅弹一次，2--每日弹窗，3--每次弹窗
        int type = -1;
        switch (model.poptype) {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 2;
                break;
        }

        switch (type) {
            case 0:
                if (savedTimeStr == null) {
                    resetTimeAndSave(model.activityid);
                    return true;
                }
                break;
            // The daily case rewrites the time on every check. Example: saved Mon 10:00 and
            // checked Mon 18:00 gives false and stores 18:00; a check on Tue 09:00 then gives
            // true. An unparseable saved time counts as a new day.
            case 1:
                if (savedTimeStr == null) {
                    resetTimeAndSave(model.activityid);
                    return true;
                } else {
                    Date savedDate = parseSavedTime(savedTimeStr);
                    Date now = new Date();
                    resetTimeAndSave(model.activityid);
                    return savedDate == null || !isSameDay(savedDate, now);
                }
            case 2:
                // Always pops, and records no time.
                return true;
        }

        return false;
    }

    /**
     * Date.toString yields six space-separated tokens in the form "EEE MMM dd HH:mm:ss zzz yyyy".
     * The zone at index 4 is removed and the rest is parsed in the default zone with US month and
     * day names. Text of any other shape is parsed whole, and a parse failure returns null.
     */
    public static Date parseSavedTime(String savedTimeStr) {
        // The Date.toString text was written in the default time zone; its zone token is skipped.
        String[] parts = savedTimeStr.split(" ");
        String text = savedTimeStr;
        if (parts.length == 6) {
            text = parts[0] + " " + parts[1] + " " + parts[2] + " " + parts[3] + " " + parts[5];
        }
        try {
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private boolean isSameDay(Date d1, Date d2) {
        // The deprecated Date getters use the default time zone, so this compares local calendar
        // day, month and year.
        return d1.getMonth() == d2.getMonth() && d1.getYear() == d2.getYear() && d1.getDate() == d2.getDate();
    }

    private void resetTimeAndSave(String actId) {
        // Stored as Date.toString, which shouldPop parses back with parseSavedTime; keep the two
        // formats matching.
        popTimeMap.put(actId, new Date().toString());
        // Persists on every change, so a popup recorded before a crash is not shown again.
        save();
    }

    @Override
    protected void finalize() throws Throwable {

        context = null;
        super.finalize();
    }
}
