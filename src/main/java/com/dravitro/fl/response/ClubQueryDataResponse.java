/*
 * Reply whose ClubData pairs player totals with configured totals, for coins and for rooms.
 */
package com.dravitro.fl.response;

public class ClubQueryDataResponse extends BaseResponse {
    public ClubData clubData;
    public class ClubData {
        public int personCoins;    //玩家总体奖券数
        public int personRoomNum;  //玩家总体房间数
        public int autoCoins;      //设置的总体奖券数
        public int autoRoomNum;    //设置的总体房间数
    }
}
