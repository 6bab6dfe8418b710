package com.dravitro.nettylib.netty.util;

/**
 *
 * 密钥管理类
 *
 */
public class KeyManager {

	//AES密钥
	public static String aesKey;
}
