/*
 * Reply whose data wraps a list of users, each with profile strings and a checked flag.
 */
package com.dravitro.fl.response;

import java.util.List;

public class ClubQueryMutexUserResponse extends BaseResponse {

    public Data data;

    public class UserInfo {
        public String nickName;
        /**
         * A plain boolean with no initializer, so it stays false unless it is set.
         */
        public boolean isChecked;
        public String sex;
        public String namecard;
        public String userid;
        public String state;
        public String headPic;
    }

    public class Data {
        public List<UserInfo> list;
    }
}
