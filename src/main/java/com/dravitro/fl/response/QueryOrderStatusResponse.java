/*
 * Reply with a one-letter order status string and constants for its three codes.
 */
package com.dravitro.fl.response;

public class QueryOrderStatusResponse extends BaseResponse {

    // 订单处理过程-已完成S，待充值Y，充值失败N
    public String status;
    /**
     * status is a String, so compare it with equals against these constants, not with ==.
     */
    public static final String STATUS_FAIL = "N";
    public static final String STATUS_NOT_SUCCESS = "S";
    public static final String STATUS_NOT_READY = "Y";
}
