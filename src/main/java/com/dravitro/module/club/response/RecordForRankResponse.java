/*
 * Adds a total game count and an unopened-room count to the shared record response.
 */
package com.dravitro.module.club.response;

import com.dravitro.fl.response.RecordResponse;

/**
 * @description 查询排行榜的总记录response
 **/
public class RecordForRankResponse extends RecordResponse {
    public int roomNum; // 总盘数
    public int unPayRoomNum; // 未开盘的房间数
}
