/*
 * Carries the result of a sign-in action: a status plus the coin and diamond amounts.
 */
package com.dravitro.fl.response;

public class SignResponse extends BaseResponse {

    public SignResult data;

    public class SignResult {
        public int status; //状态
        public int coins; //金币
        public int gold; //钻石
    }
}
