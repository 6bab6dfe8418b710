/*
 * Reply declaring its own code and errorMsg rather than extending BaseResponse, plus the new club
 * id.
 */
package com.dravitro.fl.response;

public class ClubCreateResponse {
    public int code;   //0-成功  非0-失败
    public String errorMsg;
    public String clubid;
}
