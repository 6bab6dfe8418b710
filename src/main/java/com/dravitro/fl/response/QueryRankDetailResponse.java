/*
 * Reply whose data wraps rank details, each holding a rank, an obtainable amount as a double, a
 * user id and a win count.
 */
package com.dravitro.fl.response;

import java.util.List;

public class QueryRankDetailResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<MatchRankDetail> rankDetailList;
    }

    public class MatchRankDetail {
        public int rank;
        public double canObtainRMB;
        public String userid;
        public int winNum;
    }
}
