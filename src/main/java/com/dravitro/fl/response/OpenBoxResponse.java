/*
 * Declares code and errorMsg directly, without extending BaseResponse, and holds nothing else.
 */
package com.dravitro.fl.response;

public class OpenBoxResponse {
    public int code;
    public String errorMsg;
}
