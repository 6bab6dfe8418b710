/*
 * Models a match-list response as a single map object. Gson's SerializedName reads its JSON keys
 * "1" and "2" into two lists of match entries. Each entry carries display text, image and rule
 * info, score limits, the current sign-up count, an open status and a fee.
 */
package com.dravitro.module.home.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryMatchListModel {


    public MatchArenaMapBean matchArenaMap;

    public static class MatchArenaMapBean {
        /**
         * The JSON key is fixed by the annotation and not by the field name, so renaming a field
         * keeps the mapping, while editing the annotation changes which key it reads.
         */
        @SerializedName("1")
        public java.util.List<MatchBean> coinMatchList;
        @SerializedName("2")
        public List<MatchBean> integralMatchList;

        public static class MatchBean {

            public String name;
            public String explains;
            public String gameName;
            public String gameType;
            public String bgImgUrl;
            public String ruleInfo;
            public int bonusType;
            public int id;
            public int minLimit;
            public int maxLimit;
            public int baseScore;
            public int currPeopleCnt;  //当前报名人数
            public int openStatus; //开关状态
            public int roomLevel;
            public String arenaType;
            public int sortBy;
            public int ticket; //报名费

        }
    }
}
