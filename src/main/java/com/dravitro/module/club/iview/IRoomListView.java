/*
 * Callback contract for a room-list view. It receives the result of the transfer-leader
 * application query, with a status using the constants below, and the score list for each user in
 * a club room.
 */
package com.dravitro.module.club.iview;

import com.dravitro.module.club.response.QueryClubRoomUserInfoResp;

import java.util.List;

public interface IRoomListView {

    int STATUS_QUERY_SUCCESS = 1;

    int STATUS_QUERY_FAILED = 0;

    /**
     * 返回申请转让群主状态
     *
     * @param status
     */
    void onQueryTransferLeaderApply(int status, String applyId, String applyName, String applyUrl);

    /**
     * 请求查询赛事房间成员积分情况返回结果
     *
     * @param userInfos
     */
    void onQueryRoomUserInfo(List<QueryClubRoomUserInfoResp.UserScoreListBean> userInfos);
}
