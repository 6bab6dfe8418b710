/*
 * Reply holding a list of FriendInfo entries beside code and errorMsg.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.FriendInfo;

import java.util.List;

public class ClubQueryFriendListResponse extends BaseResponse {
    public List<FriendInfo> friendList;
}
