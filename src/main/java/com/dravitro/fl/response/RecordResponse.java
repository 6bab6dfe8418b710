/*
 * Reply with a list of Record entries and a list of GameTypeInfo entries.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.response.model.Record;

import java.util.List;

public class RecordResponse extends BaseResponse {
    public List<Record> recordList;
    public List<GameTypeInfo> gameTypeList;
}
