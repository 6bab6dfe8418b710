/*
 * Collects numeric result codes for server replies, such as success, WeChat phone binding, low
 * balance and prize errors, plus the two login bind states in LoginBindStatus.
 */
package com.dravitro.fl.response.manager;

public class ResponseCode {
    public static final int RESPONSE_SUCCESS            = 1; //请求成功
    public static final int RESPONSE_NEED_BIND_PHONE    = 31; //微信登录需要绑定手机号
    public static final int RESPONSE_COINS_NOT_ENOUGH   = 303; //余额不足
    public static final int RESPONSE_GET_PRIZE_FAIL     = 205; //抽奖数据错误

    public interface LoginBindStatus {
        public static final int WX_DIRECT_LOGIN = 1;        //微信登录无需绑定手机号
        public static final int WX_MUST_BIND_PHONE_NO = 2;  //微信登录需要绑定手机号
    }
}
