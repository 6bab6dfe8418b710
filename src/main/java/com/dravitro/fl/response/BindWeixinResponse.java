package com.dravitro.fl.response;

public class BindWeixinResponse extends BaseResponse {
    /**
     * The value is kept as a string, so compare it with "1", not with the number 1.
     */
    public String proxyStatus; // 是否是推广员 0 非推广员 1 推广员
}
