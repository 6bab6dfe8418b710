/*
 * Reply whose Data gives the reward claim status, two message strings and the coin amount.
 */
package com.dravitro.fl.response;

public class QueryRewardInfoResponse extends BaseResponse {

    public Data data;
    public class Data{
        public int status; //0：未领取，1：已领取
        public String watchmsg;
        public String nextwatchmsg;
        public int rewardCoins;
    }
}
