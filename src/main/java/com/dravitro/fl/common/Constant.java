/*
 * Holds the voice app id and key that GvoiceBusinsess.initGvoice passes to SetAppInfo.
 */
package com.dravitro.fl.common;

/**
 * 保存一些常用的常量
 */
public class Constant {
    /**语音的appId以及key**/
    public final static String GVOICE_APPID="";
    public final static String GVOICE_APPKEY="";
}
