package com.dravitro.fl.response;

import com.dravitro.fl.response.model.RoomNumInfo;

import java.util.List;

public class ClubQueryRoomNumResponse extends BaseResponse {
    public List<RoomNumInfo> roomNumList;
}
