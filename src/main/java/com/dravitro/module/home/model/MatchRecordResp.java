/*
 * Paged match-record response: the BaseResponse fields plus data, which holds a page size and the
 * record list.
 */
package com.dravitro.module.home.model;

import com.dravitro.fl.response.BaseResponse;

import java.util.List;

public class MatchRecordResp extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public int pageSize;

        public List<MatchRecord> tournamentRecordList;
    }

    /**
     * This is a non-static inner class, so each MatchRecord instance belongs to an enclosing
     * MatchRecordResp.
     */
    public class MatchRecord {
        /**
         * 无游戏：-1
         * 没有名次：0
         * 1，2，3 名：若干乐豆
         */
        public int rank;
        public String name;
        public String icon;
        //奖励
        public String award;
        public String time;
    }
}
