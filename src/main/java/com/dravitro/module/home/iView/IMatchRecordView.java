/*
 * Paged record display: showRecordList and loadMoreList each carry a haveMore flag, and
 * onEmptyRecord covers the case with no records.
 */
package com.dravitro.module.home.iView;

import com.dravitro.module.home.model.MatchRecordResp;

import java.util.List;

public interface IMatchRecordView {
    void showRecordList(List<MatchRecordResp.MatchRecord> recordList,boolean haveMore);

    void loadMoreList(List<MatchRecordResp.MatchRecord> recordList, boolean haveMore);

    void onEmptyRecord();
}
