/*
 * Reply that does not extend BaseResponse and carries desc where most replies use errorMsg. Its
 * Data holds last week's score, the winner and loser records, and a list of PkUserInfo entries.
 */
package com.dravitro.fl.response;

import java.util.List;

public class FriendPkResponse {

    public int code;
    public String desc;
    public Data data;

    public class Data {
        public int lastWeekJiFen;
        public LastWeekWinner lastWeekWinner;
        public LastWeekLoser lastWeekLoser;
        public List<PkUserInfo> pkUserList;
    }

    /**
     * The winner and loser classes share the same four fields but are separate types, so one
     * cannot be assigned to the other.
     */
    public class LastWeekWinner {
        public String userid;
        public String headPic;
        public String nickName;
        public String score;
    }

    public class LastWeekLoser {
        public String userid;
        public String headPic;
        public String nickName;
        public String score;
    }

    /**
     * Static nested, unlike its siblings, so it can be created without an enclosing
     * FriendPkResponse.
     */
    public static class PkUserInfo {
        public String userid;
        public String headPic;
        public String nickName;
        public String sex;
        public String onlineTime;
        public int status; //0-报名人 1-展示人
    }
}
