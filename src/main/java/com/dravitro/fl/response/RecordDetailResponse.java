/*
 * Reply with a record detail that holds per-game entries, each with a replay file link and
 * per-user scores, plus a list of record users. Every nested class is static, so each can be built
 * on its own.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.RecordUser;

import java.util.List;

public class RecordDetailResponse extends BaseResponse {

    public RecordDetailBean recordDetail;

    public static class RecordDetailBean {
        public List<RecordListBean> recordList;
        public List<RecordUser> recordUserList;

        public static class RecordListBean {
            /**
             * Starts as true when the object is built through its constructor, so it stays true
             * unless it is set.
             */
            public boolean hasBackFile = true;
            public String gameid;
            public String backFileUrl;
            public List<UserGameInfoListBean> userGameInfoList;

            public static class UserGameInfoListBean {
                public String userid;
                public int score;
            }
        }
    }
}
