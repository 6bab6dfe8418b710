/*
 * Common base for reply objects, so subclasses inherit code, the status number, and errorMsg, its
 * text, instead of declaring them.
 */
package com.dravitro.fl.response;

/***************************************************************************
 * <p/>
 * DESCRIPTION: 基类，所有的返回数据都包含有返回码和错误信息
 * <p/>
 ***************************************************************************/
public class BaseResponse {
    public int code;               //返回码
    public String errorMsg;
}
