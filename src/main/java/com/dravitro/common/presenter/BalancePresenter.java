/*
 * Requests the user's balances over the Netty client and passes them to an IBalanceView.
 * requestBalance sends querybalance with an empty parameter map. On success it parses the reply
 * twice: Gson reads the fixed keys into BalanceModel, and org.json reads any Z-prefixed key, which
 * BalanceInfo has no field for. That raw pass also gives normalVipDay, which isShowRechargeDot
 * combines with a stored date to decide the recharge dot. A failed request, or a code other than
 * 1, never calls the view.
 */
package com.dravitro.common.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dravitro.common.iview.IBalanceView;
import com.dravitro.common.model.BalanceInfo;
import com.dravitro.common.model.GsonModel;
import com.dravitro.common.utils.DateUtils;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BalancePresenter {
    private IBalanceView view;
    private Activity mActivity;

    public BalancePresenter(Activity activity, IBalanceView view) {
        mActivity = activity;
        this.view = view;
    }

    public void requestBalance() {
        HashMap<String, String> params = new HashMap<>();
        NettyClient.getInstance().sendMessage(new Request("querybalance", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                // The anonymous TypeToken subclass captures the full type so Gson can build a
                // BalanceModel.
                Type type = new TypeToken<GsonModel.BalanceModel>() {
                }.getType();
                GsonModel.BalanceModel resultModel = new Gson().fromJson(result, type);
                // A null parse result, such as from an empty reply, or any code other than 1
                // leaves the view untouched.
                if (resultModel != null && resultModel.code == 1) {
                    BalanceInfo balanceMap = resultModel.balanceMap;
                    //取 balanceMap 中以Z开头的余额项，多个时以最后一个为准
                    int zValue = -1;
                    boolean normalVipDay = false;
                    try {
                        // The reply is parsed again with org.json because Z keys vary by name and
                        // have no matching field in BalanceInfo.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject balanceMapJsonObject = jsonObject.
                                optJSONObject("balanceMap");
                        if (balanceMapJsonObject != null) {
                            Iterator<String> it = balanceMapJsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                // If there are several Z keys, each one overwrites the last, so
                                // for example Z1 with value 5 followed by Z2 with value 8 leaves
                                // zValue at 8.
                                if (!TextUtils.isEmpty(key) && key.startsWith("Z")) {
                                    JSONObject zJsonBalance = balanceMapJsonObject.optJSONObject(key);
                                    zValue = zJsonBalance.optInt("value");
                                    normalVipDay = zJsonBalance.optBoolean("normalVipDay", false);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    int moneyValue = 0;
                    int coinValue = 0;
                    int pointValue = 0;
                    // When F1 is missing, the fragment balance defaults to -1, while the other
                    // three balances default to 0.
                    int fragmentValue = -1;
                    if (balanceMap != null) {
                        if (balanceMap.M1 != null) {
                            moneyValue = balanceMap.M1.value;
                        }
                        if (balanceMap.C1 != null) {
                            coinValue = balanceMap.C1.value;
                        }
                        if (balanceMap.P1 != null) {
                            pointValue = balanceMap.P1.value;
                        }
                        if (balanceMap.F1 != null) {
                            fragmentValue = balanceMap.F1.value;
                        }
                    }
                    // The argument order is money, Z value, coin, point, the recharge-dot flag,
                    // then fragment.
                    view.onUpdateBalance(moneyValue, zValue, coinValue, pointValue,
                            isShowRechargeDot(normalVipDay), fragmentValue);
                }
            }

            @Override
            public void onFail(int timeout) {

            }
        }, view.getClass().getName()));
    }

    /**
     * @param normalVipDay 自定义获取的正常VipDay
     * @return 获取首充红点状态
     */
    public boolean isShowRechargeDot(boolean normalVipDay) {
        // Returns true only when normalVipDay is set and the date stored under recharge_discount
        // is empty or not today. For example, normalVipDay true with a stored date equal to today
        // gives false.
        if (normalVipDay) {
            String rechargeDiscountDate = PreferencesUtil.getString("recharge_discount", "");
            if (TextUtils.isEmpty(rechargeDiscountDate)) {
                return true;
            }
            try {
                return !DateUtils.IsToday(rechargeDiscountDate);
            } catch (ParseException e) {
                // If the stored date cannot be parsed, control falls through and the method
                // returns false.
                e.printStackTrace();
            }
        }

        return false;
    }
}
