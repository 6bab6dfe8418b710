/*
 * Queries and performs the daily check-in over HttpClient and reports each outcome to the
 * ISignView with a status flag: 0 with the decoded payload on success, 1 with null when the reply
 * is rejected or the request fails.
 */
package com.dravitro.module.home.presenter;

import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.response.SignQueryResponse;
import com.dravitro.fl.response.SignResponse;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.module.home.iView.ISignView;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 签到
 */
public class SignPresenter {

    /**
     * Public, so other code can read or replace the view that receives the callbacks.
     */
    public ISignView mSignView;

    public SignPresenter(ISignView mSignView) {
        this.mSignView = mSignView;
    }

    //请求签到情况
    public void query() {
        HashMap<String, Object> params = new HashMap<>();
        HttpClient.getInstance().request("/checkin/sign/query",
                params, new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String data) {
                        // Replies rejected by BusinessUtil.checkResponse get the same failure call
                        // as network errors, so the view cannot tell them apart.
                        if(!BusinessUtil.checkResponse(data)){
                            mSignView.onQuerySign(1,null);
                            return;
                        }
                        SignQueryResponse response = new Gson().fromJson(data, SignQueryResponse.class);
                        mSignView.onQuerySign(0,response);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mSignView.onQuerySign(1,null);
                    }
                }, mSignView.getClass().getSimpleName());
    }

    public void sign() {
        HashMap<String, Object> params = new HashMap<>();
        HttpClient.getInstance().request("/checkin/sign/click",
                params, new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String data) {
                        if(!BusinessUtil.checkResponse(data)){
                            mSignView.onSign(1,null);
                            return;
                        }
                        SignResponse response = new Gson().fromJson(data, SignResponse.class);
                        // Only the data part of SignResponse reaches the view, whereas query hands
                        // over the full response object.
                        mSignView.onSign(0,response.data);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mSignView.onSign(1,null);
                    }
                }, mSignView.getClass().getSimpleName());
    }
}
