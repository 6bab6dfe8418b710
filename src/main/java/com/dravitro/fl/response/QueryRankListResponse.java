/*
 * Reply whose data holds an activity detail id, a ranking list and the user's own entry, all of
 * the inner RankInfo type.
 */
package com.dravitro.fl.response;

import java.util.List;

public class QueryRankListResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String activityDetailId;
        public List<RankInfo> rankList;

        public RankInfo ownRank;
    }

    /**
     * Distinct from the model RankInfo used by ClubRankListResponse, despite the shared name.
     */
    public class RankInfo {
        public int rank;
        public int winNum;
        public String userid;
        public int peopleNum;
        public double canObtainRMB;
        public String nickName;
        public String headPic;
    }
}
