/*
 * Requests the home game list over the Netty client and shows its rank awards one at a time. Each
 * dismissal removes the shown award and shows the next. PopDialogManager is notified only when a
 * started queue runs out.
 */
package com.dravitro.module.home.business.task;

import android.content.Context;

import com.dravitro.common.model.RestfulModel;
import com.dravitro.common.model.ResultModel;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.module.home.business.PopDialogManager;
import com.dravitro.module.home.dialog.RankAwardDialog;
import com.dravitro.module.home.model.RankAward;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUpTask implements IPopTask {
    /**
     * Null until a response with at least one award arrives, and it holds the response's own list.
     */
    private List<RankAward> allAwards;

    @Override
    public void startTask(Context context) {
        Map<String, String> params = new HashMap<>();
        CityInfo cityInfo = LocationPreference.getCurrentCityInfo();
        if (cityInfo != null) {
            params.put("cityCode", cityInfo.cityCode);
            params.put("adCode", cityInfo.areaCode);
        }
        NettyClient.getInstance().sendMessage(new Request("queryhomepagegamelist", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Type objectType = new TypeToken<RestfulModel<ResultModel.GameListModel>>() {
                }.getType();
                RestfulModel<ResultModel.GameListModel> model = new Gson().fromJson(result, objectType);
                // Requires a non-null, non-error model carrying a non-empty award list; anything
                // else leaves allAwards untouched and shows nothing.
                if (model != null && !model.isError() && model.data != null && model.data.awards != null && model
                        .data.awards.size() > 0) {
                    allAwards = model.data.awards;
                    showDialog(context);
                }
            }

            // Leaves the task without showing anything or notifying PopDialogManager.
            @Override
            public void onFail(int errorCode) {

            }
        }, getClass().getSimpleName()));
    }

    @Override
    public void showDialog(Context context) {
        // The first call always sees a non-empty list, so this branch fires after the last award
        // is dismissed.
        if (allAwards.size() <= 0) {
            PopDialogManager.getInstance().onDialogDismiss();
            return;
        }
        RankAwardDialog dialog = new RankAwardDialog(context, allAwards.get(0));
        dialog.setOnDismissListener(dialog1 -> {
            // Example: with two awards, the first dismissal leaves one, and the second leaves
            // none, which ends the chain above.
            allAwards.remove(0);
            showDialog(context);
        });
        dialog.show();
    }
}
