/*
 * Shows server-supplied activity pop-ups, throttled by a per-activity record of when each last
 * popped. startTask loads that record from SharedPreferences, requests "/act/tips" with the
 * current city codes, and filters the returned tips through shouldPop into showTipList. showDialog
 * then shows the tips one at a time, each dismissal showing the next. Once the queue is empty,
 * PopDialogManager is notified. Every accepted pop rewrites the record to preferences at once.
 */
package com.dravitro.module.home.business.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravitro.common.model.GsonModel;
import com.dravitro.fl.App;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.module.home.business.ActPopManager;
import com.dravitro.module.home.business.PopDialogManager;
import com.dravitro.module.home.dialog.ActivityPopDialog;
import com.dravitro.module.home.model.ActPopListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActTask implements IPopTask{
    private static final String TAG = "ActTask";
    private static final String KEY_POP_TIME = "ActPopManager";

    /**
     * Assigned in startTask, so save() and resetTimeAndSave need startTask to have run first.
     */
    private SharedPreferences preferences;
    private Gson gson = new Gson();
    /**
     * Maps activity id to the Date.toString() text of its last pop, and is persisted as JSON under
     * KEY_POP_TIME.
     */
    private Map<String, String> popTimeMap = new HashMap<>();
    private List<ActPopListModel.ActPopModel> showTipList;
    /**
     * Lives as long as this instance, so an activity id is judged by shouldPop at most once, even
     * across repeated startTask calls or duplicate ids in one response.
     */
    private Set<String> handledActSet = new HashSet<>();

    @Override
    public void startTask(Context context) {
        //获取每个活动上次弹出的时间
        preferences = App.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String s = preferences.getString(KEY_POP_TIME, "");
        // Gson returns null for the empty default string, and the check below replaces that with
        // an empty map.
        popTimeMap = gson.fromJson(s, popTimeMap.getClass());
        if (popTimeMap == null) {
            popTimeMap = new HashMap<>();
        }
        Map<String, Object> params = new HashMap<>();
        CityInfo cityInfo = LocationPreference.getCurrentCityInfo();
        if (cityInfo != null) {
            // The city's cityCode goes out under "areacode" and its areaCode under "adCode".
            params.put("areacode", cityInfo.cityCode);
            params.put("adCode", cityInfo.areaCode);
        }
        HttpClient.getInstance().request("/act/tips", params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String data) {
                LogUtils.i(TAG, data);
                Type objectType = new TypeToken<GsonModel.DataModel<ActPopListModel>>() {
                }.getType();
                GsonModel.DataModel<ActPopListModel> model = new Gson().fromJson(data, objectType);
                // Any other code, or a null parse, shows nothing and hands control straight back
                // to PopDialogManager.
                if (model != null && model.code == 1) {
                    showTipList = new ArrayList<>();
                    for (ActPopListModel.ActPopModel actPopModel : model.data.tipList) {
                        if (!handledActSet.contains(actPopModel.activityid)) {
                            //一个活动只判断一次
                            if (shouldPop(actPopModel)) {
                                showTipList.add(actPopModel);
                            }
                        }
                        // Recorded whether or not the tip was accepted, so a rejected activity
                        // stays rejected for this instance.
                        handledActSet.add(actPopModel.activityid);
                    }
                    showDialog(context);
                } else {
                    PopDialogManager.getInstance().onDialogDismiss();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                PopDialogManager.getInstance().onDialogDismiss();
            }
        }, TAG);
    }

    @Override
    public void showDialog(Context context) {
        // Reached again from each dismiss listener, so this is both the empty-response case and
        // the end of the queue.
        if (showTipList.size() <= 0) {
            PopDialogManager.getInstance().onDialogDismiss();
            return;
        }
        final ActivityPopDialog dialog = new ActivityPopDialog(context, showTipList.get(0));
        dialog.setOnDismissListener(dialog1 -> {
            // Removes the head only after it is dismissed, so the next call shows the following
            // tip; with three tips this runs three times before the size check ends the chain.
            showTipList.remove(0);
            showDialog(context);
        });
        dialog.show();
    }

    public void save() {
        String s = gson.toJson(popTimeMap);
        preferences.edit().putString(KEY_POP_TIME, s).apply();
    }

    /**
     * Poptype "1" pops only if the id was never recorded, "2" at most once per calendar day, and
     * "3" every time without touching the record. Any other value never pops.
     */
    private boolean shouldPop(ActPopListModel.ActPopModel model) {
        String s = popTimeMap.get(model.activityid);
        switch (model.poptype) {
            case "1":
                if (s == null) {
                    resetTimeAndSave(model.activityid);
                    return true;
                }
                // Already recorded, so this type falls through to the final false.
                break;
            case "2":
                if (s == null) {
                    resetTimeAndSave(model.activityid);
                    return true;
                } else {
                    Date date = ActPopManager.parseSavedTime(s);
                    Date current = new Date();
                    // The time is rewritten even when the result is false. For example, a record
                    // from yesterday pops now and stores today's time, and a second check today
                    // then returns false.
                    resetTimeAndSave(model.activityid);
                    // An unparseable saved time counts as a different day, so the tip pops.
                    return date == null || !isSameDay(date, current);
                }
            case "3":
                return true;
        }
        return false;
    }

    private boolean isSameDay(Date date1, Date date2) {
        // Compares local-time day, month and year, so 23:59 and 00:01 on the next day count as
        // different days.
        return (date1.getMonth() == date2.getMonth()) && (date1.getYear() == date2.getYear()) && (date1.getDate() == date2.getDate());
    }

    private void resetTimeAndSave(String id) {
        // Saves immediately, so the record survives even if the dialog is never shown.
        popTimeMap.put(id, new Date().toString());
        save();
    }

    @Override
    public boolean shouldStartTask() {
        return true;
    }

}
