/*
 * Holds a WX login result, set once by the constructor: a status, a token, and an error code and
 * message, with the LOGIN_STATUS constants naming status values.
 */
package com.dravitro.fl.data.event;

public class WXLoginEvent {
    public static final int LOGIN_STATUS_SUCCESS = 0;
    public static final int LOGIN_STATUS_FAIL = 1;
    public int status;
    public String token;
    public int errCode;
    public String errMsg;

    public WXLoginEvent(int status, String token, int errCode,String errMsg){
        this.status = status;
        this.token = token;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
