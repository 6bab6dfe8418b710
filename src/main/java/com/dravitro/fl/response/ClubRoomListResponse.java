/*
 * Reply listing club rooms and game types, plus a UserLdRcMsgs block of three message strings.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.ClubRoomInfo;
import com.dravitro.fl.response.model.GameTypeInfo;

import java.util.List;

public class ClubRoomListResponse extends BaseResponse {
    public List<ClubRoomInfo> clubRoomList;
    public List<GameTypeInfo> gameTypeList;
    public UserLdRcMsgs userLdRcMsgs;

    /**
     * A non-static inner class, so each instance is tied to an enclosing ClubRoomListResponse.
     */
    public class UserLdRcMsgs {
        public String msgType;
        public String msgMyself;
        public String msgAutoCreRoom;
    }
}
