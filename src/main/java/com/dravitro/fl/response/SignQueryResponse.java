/*
 * Models a sign-in query reply on top of BaseResponse: an overall streak status, plus one SignInfo
 * per sign-in step, each with its own status, order, coin amount and message.
 */
package com.dravitro.fl.response;

import java.util.List;

public class SignQueryResponse extends BaseResponse {

    public Data data;

    //连签状态
    public static final int STATUS_SIGN_NO = 0; //未签到
    public static final int STATUS_SIGN_OK = 1; //已签到

    public class Data {
        public int status; //连签状态
        public List<SignInfo> signs; //签到信息
    }

    public class SignInfo {
        //签到状态
        public static final int STATUS_SIGN_CANNOT  = 0; //无法签到
        public static final int STATUS_SIGN_FIN     = 1; //已完成
        public static final int STATUS_SIGN_CAN     = 2; //可签到

        /**
         * Takes the three SignInfo constants declared just above (0, 1, 2), not the outer pair
         * that Data.status uses.
         */
        public int status;      //签到状态
        public int signcode;    //签到顺序
        public int glod;        //签到对应金币
        public String signmsg;  //签到提示信息
    }
}
