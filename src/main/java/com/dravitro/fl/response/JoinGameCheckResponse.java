/*
 * Reply whose RoomInfo nests an InfoMap holding the room's currency type; CheckRoomLinkResponse
 * reuses these types.
 */
package com.dravitro.fl.response;

public class JoinGameCheckResponse extends BaseResponse {

    public RoomInfo roomInfo;

    public class RoomInfo {
        public InfoMap infoMap;
    }

    public class InfoMap {
        public String currencyType;
    }
}
