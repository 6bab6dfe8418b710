/*
 * Account-login initialisation hook whose init ignores the context and does nothing.
 */
package com.dravitro.module.message.imsdk;

import android.content.Context;

/**
 * 帐号登录（TLS）初始化。IM 的登录签名由游戏服务器在登录回包里下发（LoginResponse.sign），
 * 不在客户端申请，所以这里没有要初始化的帐号服务
 */
public class TlsBusiness {

    public static void init(Context context) {
    }
}
