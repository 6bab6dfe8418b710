/*
 * Reports ad clicks and fetches the next reward over the HTTP client, handing each outcome back to
 * the IAdView given at construction. Both requests are asynchronous, so results arrive only
 * through the view's callbacks. A transport failure is reported to the view the same way as a
 * response that fails BusinessUtil.checkResponse.
 */
package com.dravitro.module.home.presenter;

import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.response.QueryRewardInfoResponse;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.module.home.iView.IAdView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AdPresenter {

    private IAdView mAdView;

    public AdPresenter(IAdView adView) {
        this.mAdView = adView;
    }

    /**
     * Sends the reward type under the "extra" key. The view receives true only when the response
     * passes checkResponse, and false otherwise.
     */
    public void adClick(String rewardType) {
        Map<String, Object> params = new HashMap<>();
        params.put("extra", rewardType);
        HttpClient.getInstance().request("/ad/clickad", params, new HttpClient.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!BusinessUtil.checkResponse(response)) {
                    mAdView.onAdClickReport(false);
                } else {
                    mAdView.onAdClickReport(true);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mAdView.onAdClickReport(false);
            }
        }, mAdView.toString());
    }

    public void queryNextAwardInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("extra", "type_coins");
        HttpClient.getInstance().request("/ad/queryRewardInfo", params, new HttpClient.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                // The view gets a parsed QueryRewardInfoResponse only on a passing response. Every
                // other outcome passes null with false, so view code must check the flag before
                // reading the object.
                if (!BusinessUtil.checkResponse(response)) {
                    mAdView.OnQueryRewardInfo(false, null);
                } else {
                    QueryRewardInfoResponse queryRewardInfoResponse = new Gson().fromJson(response, QueryRewardInfoResponse.class);
                    mAdView.OnQueryRewardInfo(true, queryRewardInfoResponse);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mAdView.OnQueryRewardInfo(false, null);
            }
        }, mAdView.toString());
    }
}
