/*
 * Fetches the home game list over the Netty client and shows each returned rank award in turn.
 * Once the awards are gone it opens the sign-in page if the server flagged check-in; otherwise it
 * tells PopDialogManager it is finished. Failures and error responses also go straight to
 * PopDialogManager.
 */
package com.dravitro.module.home.business.task;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.model.RestfulModel;
import com.dravitro.common.model.ResultModel;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.module.home.business.PopDialogManager;
import com.dravitro.module.home.dialog.RankAwardDialog;
import com.dravitro.module.home.model.RankAward;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntertainmentTask implements IPopTask {
    private String TAG = "EntertainmentTask";
    /**
     * Taken from checkinFlag on a successful response and read only once the award queue is empty.
     */
    private boolean showCheckIn;
    /**
     * Starts as an empty list, so showDialog's size check works even when the response carries no
     * awards.
     */
    private List<RankAward> allAwards = new ArrayList<>();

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
                // On failure no dialog shows and PopDialogManager is told so the chain goes on.
                if (model != null && !model.isError() && model.data != null) {
                    showCheckIn = model.data.checkinFlag;
                    if (model.data.awards != null && model.data.awards.size() > 0) {
                        // The response list is used as the queue itself and is shrunk by the
                        // dismiss listener.
                        allAwards = model.data.awards;
                    }
                    showDialog(context);
                } else {
                    PopDialogManager.getInstance().onDialogDismiss();
                }
            }

            @Override
            public void onFail(int errorCode) {
                PopDialogManager.getInstance().onDialogDismiss();
            }
        }, getClass().getSimpleName()));
    }

    @Override
    public void showDialog(Context context) {
        // Example: two awards with checkinFlag true show award one, then award two, then navigate
        // to "/task/signin".
        if (allAwards.size() <= 0) {
            if (showCheckIn) {
                LogUtils.i(TAG, "showSignIn");
                // This branch opens the sign-in route and does not call onDialogDismiss.
                ARouter.getInstance().build("/task/signin").navigation();
            } else {
                PopDialogManager.getInstance().onDialogDismiss();
            }
            return;
        }
        LogUtils.i(TAG, "show RankAwardDialog");
        RankAwardDialog dialog = new RankAwardDialog(context, allAwards.get(0));
        dialog.setOnDismissListener(dialog1 -> {
            // The head is dropped only after its dialog closes, so awards never overlap.
            allAwards.remove(0);
            showDialog(context);
        });
        dialog.show();
    }

    @Override
    public boolean shouldStartTask() {
        return true;
    }
}
