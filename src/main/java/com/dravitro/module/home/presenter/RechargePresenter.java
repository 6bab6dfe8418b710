/*
 * Drives the recharge screen: it loads the price lists, places pay orders over NettyClient, opens
 * the WeChat payment from the returned charge info, and exchanges currency for coins.
 * queryRechargeData keeps the last decoded QueryPayMoneyResponse in a field and feeds several
 * parts of it to the view at once. recharge and rechargeCard both call the "pay" endpoint and, on
 * code 1 with non-empty chargeinfo, pass it to pay, which builds a PayReq from that JSON and hands
 * it to the WeChat API created for the Activity. recordRechargeClickTime keeps a once-a-day
 * timestamp in preferences under RECHARGE_DISCOUNT.
 */
package com.dravitro.module.home.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dravitro.common.model.RestfulModel;
import com.dravitro.common.utils.DateUtils;
import com.dravitro.fl.response.QueryPayMoneyResponse;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.Constant;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.module.home.iView.IRechargeView;
import com.dravitro.module.home.model.ExchangeModel;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargePresenter {
    private Gson gson = new Gson();
    private QueryPayMoneyResponse response;
    private IRechargeView view;
    /**
     * Activity used as the context when pay creates the WeChat API.
     */
    private final Activity mContext;
    /**
     * Preferences key holding the time string of the latest recorded click, rewritten at most once
     * per day.
     */
    public static final String RECHARGE_DISCOUNT = "recharge_discount";

    public RechargePresenter(IRechargeView view, Activity activity) {
        this.view = view;
        this.mContext = activity;
    }

    /**
     * Writes the current time when nothing is stored or the stored time is not today, so a second
     * click on the same day keeps the first click's time; a stored value that fails to parse is
     * left as it is.
     */
    public void recordRechargeClickTime() {
        String lastClickTime = PreferencesUtil.getString(RECHARGE_DISCOUNT, "");
        if (TextUtils.isEmpty(lastClickTime)) {
            PreferencesUtil.putString(RECHARGE_DISCOUNT, DateUtils.getNowString());
        } else {
            try {
                if (!DateUtils.IsToday(lastClickTime)) {
                    PreferencesUtil.putString(RECHARGE_DISCOUNT, DateUtils.getNowString());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void queryRechargeData(boolean loadCoins) {
        Map<String, String> params = new HashMap<>();
        params.put("chargeType", "wxapp");
        if (loadCoins) {
            // currencyType "2" is added only when coin prices are wanted; otherwise only the
            // charge type is sent.
            params.put("currencyType", "2");
        }
        NettyClient.getInstance().sendMessage(new Request("querypaymoney", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Decoded into the field, replacing any earlier result.
                RechargePresenter.this.response = gson.fromJson(response, QueryPayMoneyResponse.class);
                if (RechargePresenter.this.response != null) {
                    if (RechargePresenter.this.response.code == 1) {
                        if (RechargePresenter.this.response.payMoneyList != null) {
                            // Sorted ascending by coins before display, e.g. entries with 300, 60
                            // and 120 coins come out as 60, 120, 300.
                            Collections.sort(RechargePresenter.this.response.payMoneyList, (o1, o2) -> o1.coins - o2.coins);
                            // All three view calls happen only when payMoneyList is present; a
                            // code-1 reply without it updates nothing.
                            view.initLeDouData(RechargePresenter.this.response.payMoneyList,
                                RechargePresenter.this.response.clubUserNums,RechargePresenter.this.response.zsMoneyList,RechargePresenter.this.response.androidUrl);
                            view.initCoinsData(RechargePresenter.this.response.coinsConfigList);
                            //初始化微信信息
                            view.showWechatInfo(RechargePresenter.this.response.contactTips,RechargePresenter.this.response.contactNo);
                        }
                    }

                }
            }

            @Override
            public void onFail(int code) {
            }
        }));
    }

    //充值接口
    public void recharge(int money, int coins, boolean ifFirst, int leDouToCoins) {
        Map<String, String> params = new HashMap<>();
        params.put("money", String.valueOf(money));
        params.put("coins", String.valueOf(coins));
        // The first-purchase flag is sent as "1" or "0".
        params.put("hongbao", ifFirst ? "1" : "0");
        params.put("chargeType", "wxapp");
        // leDouToCoins is sent only when positive, so 0 or a negative value leaves the key out.
        if (leDouToCoins > 0) {
            params.put("leDouToCoins", String.valueOf(leDouToCoins));
        }

        NettyClient.getInstance().sendMessage(new Request("pay", params, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Any other code, or a body that is not JSON, ends here without telling the
                    // view.
                    if (jsonObject.optInt("code") == 1) {
                        String payInfo = jsonObject.optString("chargeinfo");
                        // Null when the reply has no dravitroOrderId; the view gets it before the
                        // WeChat request starts.
                        String orderId = jsonObject.optString("dravitroOrderId", null);
                        // optString returns an empty string when chargeinfo is missing, so a
                        // missing and an empty value both count as failure.
                        if (TextUtils.isEmpty(payInfo)) {
                            view.onRechargeFailed();
                        } else {
                            view.onRecharge(orderId);
                            pay(payInfo);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code) {

            }
        }));


    }
    //请求支付（wxapp + currencyType=2）
    public void rechargeCard(int money, int coins) {
        Map<String, String> params = new HashMap<>();
        params.put("money", String.valueOf(money));
        params.put("coins", String.valueOf(coins));
        params.put("chargeType", "wxapp");
        // Unlike recharge, this sends currencyType "2" with no first-purchase or conversion fields
        // and never passes an order id to the view.
        params.put("currencyType", "2");

        NettyClient.getInstance().sendMessage(new Request("pay", params, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.optInt("code") == 1) {
                        String payInfo = jsonObject.optString("chargeinfo");
                        if (TextUtils.isEmpty(payInfo)) {
                            view.onRechargeFailed();
                        } else {
                            pay(payInfo);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code) {

            }
        }));


    }

    /**
     * Expects the chargeinfo string from the pay endpoint; it is decoded with CommonUtil.utfDecode
     * and parsed as JSON before the request is built.
     */
    public void pay(String chargeInfo) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constant.getWxAppId());
        // The app id is registered with the API before sendReq is called.
        api.registerApp(Constant.getWxAppId());
        try {
            JSONObject res = new JSONObject(CommonUtil.utfDecode(chargeInfo));
            PayReq request = new PayReq();
            request.appId = Constant.getWxAppId();
            // getString throws when a key is missing, so if any of the six fields is absent the
            // catch below runs and no payment request is sent.
            request.partnerId = res.getString("partnerid");
            request.prepayId = res.getString("prepayid");
            request.nonceStr = res.getString("noncestr");
            request.timeStamp = res.getString("timestamp");
            request.packageValue = res.getString("package");
            request.sign = res.getString("sign");
            api.sendReq(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //兑换金币接口
    public void exchangeCoins(int coins, int consumeLeDou) {

        // Only chargeType and coins go to the server; consumeLeDou is used locally once the reply
        // says a charge is needed.
        Map map = new HashMap<>();
        map.put("chargeType", "wxapp");
        map.put("coins", "" + coins);
        NettyClient.getInstance().sendMessage(new Request("exchangecoins", map, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Type type = new TypeToken<RestfulModel<ExchangeModel>>() {
                }.getType();
                RestfulModel<ExchangeModel> model = new Gson().fromJson(response, type);
                if (model != null) {
                    if (!model.isError()) {
                        if (model.data != null) {
                            if (model.data.needCharge) {//乐豆不足

                                int money = model.data.LdChargeInfo.money;

                                int needLedou = model.data.LdChargeInfo.coins;
                                // The shortfall is reduced by what the caller already plans to
                                // spend: with LdChargeInfo.coins 500 and consumeLeDou 200,
                                // needLedou becomes 300, and the view also gets the unreduced 500
                                // and the money amount.
                                needLedou =  needLedou - consumeLeDou;

                                view.onNotEnoughLeDou(coins,consumeLeDou,needLedou,model.data.LdChargeInfo.coins, money);
                            } else {
                                //兑换成功
                                view.onExchangeSucc(coins, model.data.LdBalance, model.data.coinsBalance);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int code) {

            }
        }));
    }

    //根据金币数提取所需的乐豆数,待定
    private int getConsumeLeDouNum(int coins) {
        return 0;
    }
}
