/*
 * Reply for a room-link check: an owner flag, room info, and a Data block with limits, coin counts
 * and an AutoExchangeInfo.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.model.AutoExchangeInfo;

public class CheckRoomLinkResponse extends BaseResponse {

    public boolean roomOwner; // 是否是房主

    /**
     * Typed with JoinGameCheckResponse's RoomInfo rather than the inner class below, so its shape
     * follows that class.
     */
    public JoinGameCheckResponse.RoomInfo roomInfo;

    public Data data;

    public class RoomInfo {
        public JoinGameCheckResponse.InfoMap infoMap;
    }

    public class InfoMap {
        public String currencyType;
    }

    public class Data {
        public int minLimit;
        public int ldamount;
        public int coins;
        public int ownCoins; // 自己的奖券
        public AutoExchangeInfo autoExchangeInfoWxApp;
    }

}
