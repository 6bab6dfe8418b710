/*
 * Holds an XL share, payment or login result. The constructor fills type, errCode, errMsg and
 * token, and the XL_TYPE constants name share, pay and login as 1, 2 and 3.
 */
package com.dravitro.fl.data.event;

public class XLEvent {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAIL = 1;

    public static final int XL_TYPE_SHARE = 1;
    public static final int XL_TYPE_PAY = 2;
    public static final int XL_TYPE_LOGIN = 3;

    /**
     * 事件类型   1,分享 2，支付 3，登录
     */
    public int wxType;
    public int type;
    public int errCode;
    public String errMsg;
    public String token;

    public XLEvent(int type, int errCode, String errMsg,String token){
        this.type = type;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.token = token;
    }
}
