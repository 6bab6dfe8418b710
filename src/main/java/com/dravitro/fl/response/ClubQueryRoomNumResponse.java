/*
 * Reply with a list of game types, described by the inner RoomGameTypeInfo, and a list of
 * RoomNumInfo entries.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.RoomNumInfo;

import java.util.List;

public class ClubQueryRoomNumResponse extends BaseResponse {

    public List<RoomGameTypeInfo> gameTypeList;
    public List<RoomNumInfo> roomNumList;

    /**
     * gameType is a string code, so compare it with "1" or "2" as text.
     */
    public class RoomGameTypeInfo {
        //1:表示赛事  2:表示S集
        public String gameType;
        public String gameName; //名字
        public String mainLogo; //主图标
        public String cornerLogo; //角标
    }
}
