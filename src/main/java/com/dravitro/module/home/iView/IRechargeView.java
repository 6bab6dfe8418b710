/*
 * Recharge screen callbacks for LeDou price lists with balance and bonus info, coin configs,
 * payment start or failure, exchange results and contact details.
 */
package com.dravitro.module.home.iView;

import com.dravitro.fl.response.QueryPayMoneyResponse;

import java.util.List;

public interface IRechargeView {

    void initLeDouData(List<QueryPayMoneyResponse.PayMoneyListBean> payMoneyList, int ldBalance, List<QueryPayMoneyResponse.ZSMoneyInfo> zsMoneyInfoList, String titleDes);

    void initCoinsData(List<QueryPayMoneyResponse.CoinsConfig> coinsConfig);

    void onRecharge(String param);

    void onRechargeFailed();

    void onExchangeSucc(int ldNum, int coinsNum, int extra);

    /**
     * Takes five ints in a fixed order, which callers and implementers must both keep.
     */
    void onNotEnoughLeDou(int coinsNum, int needLeDou, int needCoins, int coinsNum2, int leDouBanlance);

    void showWechatInfo(String wechatNumber, String wechatQRCode);
}
