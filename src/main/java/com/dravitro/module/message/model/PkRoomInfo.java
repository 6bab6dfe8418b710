/*
 * Response model for a PK room query: the BaseResponse fields plus data.roomInfo, which holds the
 * room's game, rules, name and invite id as strings.
 */
package com.dravitro.module.message.model;

import com.dravitro.fl.response.BaseResponse;

public class PkRoomInfo extends BaseResponse {

    public Data data;

    public class Data {

        public RoomInfo roomInfo;

    }

    public class RoomInfo {

        public String gameType;
        public String planname;
        public String gameName;
        public String ruleInfo;
        public String roomName;
        public String icon;
        public String desc;
        public String invitedPkid;
    }
}
