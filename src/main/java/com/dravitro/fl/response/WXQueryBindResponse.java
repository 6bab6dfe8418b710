/*
 * Reply to a WeChat binding query: the phone-bind status and a session string to send back.
 */
package com.dravitro.fl.response;

public class WXQueryBindResponse extends BaseResponse{
    public int status; //0：未绑定手机号；1：已绑定手机号；
    public String wxInfoSession; //限制微信路径,0:未绑定手机号时复传
}
