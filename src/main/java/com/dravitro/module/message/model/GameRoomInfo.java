/*
 * Response model for a game room query: the BaseResponse fields plus data.roomInfo, whose public
 * fields hold the room's display text, game identity and member counts.
 */
package com.dravitro.module.message.model;

import com.dravitro.fl.response.BaseResponse;

public class GameRoomInfo extends BaseResponse {

    public Data data;

    public class Data {

        public RoomInfo roomInfo;

    }

    public class RoomInfo {

        public String icon;
        public String gameName;
        public int totalGameNums;
        public int currentMemberNum;
        public String roomChargeType;
        public int maxMember;
        public String gameType;
        public String inviteCode;
        public String roomDesc;
        public String planname;

    }
}
