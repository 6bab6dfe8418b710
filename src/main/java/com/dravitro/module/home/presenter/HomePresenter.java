/*
 * Supports the home activity with four tasks: fetching the pending club-application count over the
 * socket client, checking the double-reward task over HTTP, re-sending a crash note saved in
 * preferences, and handling a two-press exit on the back key. Results go to IHomeView, and the
 * application count is also broadcast on the default EventBus. exitTime is the only state kept
 * between calls, and only the back-key handler uses it.
 */
package com.dravitro.module.home.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.dravitro.common.model.GsonModel;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.response.ClubApplyListResponse;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.module.home.iView.IHomeView;
import com.dravitro.module.home.model.CompleteDoubleModel;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomePresenter {

    /**
     * Time in milliseconds of the last back press that showed the exit prompt. Because it starts
     * at 0, the first press always prompts.
     */
    private long exitTime;
    private Activity mActivity;
    private IHomeView view;


    public HomePresenter(Activity activity, IHomeView homeView) {
        this.mActivity = activity;
        this.view = homeView;
    }

    public void requestClubUnReadNum() {
        Map<String, String> params = new HashMap<>();
        params.put("onlyNum", "2");
        NettyClient.getInstance().sendMessage(new Request("queryapplyjoinclub", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                ClubApplyListResponse applyListResponse = new Gson().fromJson(response, ClubApplyListResponse.class);
                if (applyListResponse != null && applyListResponse.code == 1) {
                    view.onRefreshClubUnReadNum(applyListResponse.applyNum);
                    // The same count is posted as a NotifyEvent keyed "club_apply_unread_num" so
                    // subscribers outside this view receive it too.
                    EventBus.getDefault().post(new NotifyEvent<>("club_apply_unread_num", applyListResponse.applyNum));
                }
            }

            @Override
            public void onFail(int errCode) {

            }
        },mActivity.getClass().getSimpleName()));

    }

    public void reportCrashInfo(){
        String crashInfo = PreferencesUtil.getString("crash_info");
        // The stored text is cleared right after posting, so the same crash note is sent only
        // once.
        if (!TextUtils.isEmpty(crashInfo)) {
            CrashReport.postCatchedException(new Throwable(crashInfo));
            PreferencesUtil.putString("crash_info", "");
        }
    }

    /**
     * 处理back键
     */

    public void clickBackKey() {
        // Example: a prompt at time t sets exitTime to t. A second press at t+1500 ms gives a gap
        // of 1500, not over 2000, so the app exits. A press at t+2500 prompts again and restarts
        // the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Open activities are finished first, then the process is killed and System.exit is
            // called.
            ActivityStack.getInstance().finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);

        }
    }

    /**
     * 查询双倍任务状态
     */
    public void queryLimitTaskStatus(){
        HashMap<String, Object> params = new HashMap<>();
        HttpClient.getInstance().request("/timeMission/ifCompleteDouble",
                params, new HttpClient.Callback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i(response);
                        Type type = new TypeToken<GsonModel.DataModel<CompleteDoubleModel>>() {
                        }.getType();

                        GsonModel.DataModel<CompleteDoubleModel> responseModel = new Gson().fromJson(response, type);
                        // The view is notified only when code is 1, data is present and status
                        // equals "1". Every other reply, and any transport failure, produces no
                        // callback.
                        if (responseModel != null && responseModel.code == 1 && responseModel.data != null) {
                            if ("1".equals(responseModel.data.status)) {
                                view.onDoubleTaskComplete(responseModel.data.hongbao);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, view.getClass().getName());
    }
}
