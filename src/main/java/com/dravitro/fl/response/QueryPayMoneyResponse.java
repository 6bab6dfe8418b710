/*
 * Reply with payment options, exchange items, coin configs, a room count, contact text and two
 * download links. The nested CoinsMap uses SerializedName so that the JSON keys "1" and "2", which
 * are not valid Java names, land in coin1 and coin2.
 */
package com.dravitro.fl.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryPayMoneyResponse extends BaseResponse {

    public List<PayMoneyListBean> payMoneyList;
    public List<ZSMoneyInfo> zsMoneyList; //真实兑换列表
    public List<CoinsConfig> coinsConfigList;
    public int clubUserNums;    //可创建房间数
    public String contactTips;
    public String contactNo;
    public String iosUrl;
    public String androidUrl;


    public static class ZSMoneyInfo {

        /**
         * name : 3元=16000奖券
         * moneyType : 3
         * money : 3
         * coinsMap : {"2":"16000","1":"1000"}
         * clubUserNums : 30
         */
        public String name;
        public String moneyType; //1：话费充值，2：支付宝转账,3:微信红包,4：50元话费
        public int money;
        /**
         * With the example above, {"2":"16000","1":"1000"} fills coin1 with 1000 and coin2 with
         * 16000; any other key has no field and is dropped.
         */
        public CoinsMap coinsMap;
        public int clubUserNums;

    }

    public static class CoinsConfig {
        public String img;
        public int coins;
        public int ldamount;
    }


    public static class PayMoneyListBean {
        public String img;
        public String name;
        public int money;
        public int coins;
        public int type;
    }
    public static class CoinsMap {
        /**
         * 1 : 1000
         * 2 : 16000
         */
        @SerializedName("1")
        public int coin1;
        @SerializedName("2")
        public int coin2;
    }


}
