/*
 * Response for a room's starting state, nested as data.startingRoomInfo with two game counts and a
 * status.
 */
package com.dravitro.module.club.response;

import com.dravitro.fl.response.BaseResponse;

public class RoomStartingNumResp extends BaseResponse {

    /**
     * data : {"startingRoomInfo":{"totalGameNums":0,"status":"0","gameNums":0}}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * startingRoomInfo : {"totalGameNums":0,"status":"0","gameNums":0}
         */

        public StartingRoomInfoBean startingRoomInfo;

        public static class StartingRoomInfoBean {
            /**
             * totalGameNums : 0
             * status : 0
             * gameNums : 0
             */

            public int totalGameNums;
            /**
             * The status is a string ("0" in the sample), while both counts are plain ints that
             * default to 0.
             */
            public String status;
            public int gameNums;
        }
    }
}
