/*
 * Sends a click statistic of the given type to the click-record endpoint through the shared
 * HttpClient. On success it logs the response body, and it ignores failures. The activity's string
 * form is passed as the last request argument.
 */
package com.dravitro.fl.manager;

import android.app.Activity;
import android.util.Log;

import com.dravitro.fl.util.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class StatManager {

    public static void stat(Activity mActivity, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("clicktype", type);
        HttpClient.getInstance().request("/statis/clickrecord", params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                Log.d("dravitro_stat", response);
            }

            @Override
            public void onFailure(Exception e) {
            }
        }, mActivity.toString());
    }
}
