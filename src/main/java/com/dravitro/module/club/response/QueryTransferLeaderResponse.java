/*
 * Response for the leader-transfer progress query, wrapping club, user, notification range,
 * verification and type as strings.
 */
package com.dravitro.module.club.response;

import com.dravitro.fl.response.BaseResponse;

/**
 * @description 查询群主转让进度
 **/
public class QueryTransferLeaderResponse extends BaseResponse {


    public DataInfo data;

    /**
     * A non-static inner class, so each DataInfo belongs to an enclosing response instance.
     */
    public class DataInfo{
        public String clubid;
        public String clubname;
        public String userid;
        public String notifyRange;
        public String verifyInfo;
        public String type;
    }
}
