/*
 * Holds a WX share or payment result. The constructor fills type, errCode and errMsg, and the
 * STATUS and WX_TYPE constants name the expected values.
 */
package com.dravitro.fl.data.event;

public class WXEvent {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAIL = 1;

    public static final int WX_TYPE_SHARE = 1;
    public static final int WX_TYPE_PAY = 2;

    /**
     * 微信事件类型   1,分享 2，支付
     */
    public int wxType;
    public int type;
    public int errCode;
    public String errMsg;

    public WXEvent(int type, int errCode, String errMsg){
        this.type = type;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
