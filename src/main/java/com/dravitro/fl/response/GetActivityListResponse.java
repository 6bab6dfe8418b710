/*
 * Reply whose data wraps a list of activities, each described by an id, a name, a category, an
 * image, a channel flag and two links.
 */
package com.dravitro.fl.response;

import java.util.List;

public class GetActivityListResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<ActivityInfo> actList;
    }

    public  class ActivityInfo {
        public String activityid;
        public String activityname;
        public String category;
        public String img;
        /**
         * Kept as a string, so test it as text rather than as a boolean.
         */
        public String ischannel;
        public String link;
        public String ruleurl;
    }
}
