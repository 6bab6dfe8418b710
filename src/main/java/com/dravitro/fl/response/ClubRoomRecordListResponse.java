/*
 * Reply holding a list of Record entries beside code and errorMsg.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.Record;

import java.util.List;

public class ClubRoomRecordListResponse extends BaseResponse {
    public List<Record> recordList;
}
