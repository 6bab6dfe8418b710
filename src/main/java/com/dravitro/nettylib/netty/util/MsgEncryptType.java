package com.dravitro.nettylib.netty.util;

//消息加密方式
public class MsgEncryptType {

	//无加密
	public static final int NONO = 1 ;

	//RSA加密协议
	public static final int RSA = 2 ;
	
	//AES加密
	public static final int AES = 3;
}
