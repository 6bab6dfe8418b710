/*
 * Describes one call: the command name, params (which may be null, in which case toJson sends an
 * empty object), an optional listener and an optional tag. The three-argument constructor passes a
 * null tag.
 */
package com.dravitro.nettylib.netty;

import java.util.Map;

/**
 * desc:一次请求：命令、参数、回调。参数值可以是 String、Boolean 或 Integer。
 */
public class Request {
    final String cmd;
    final Map<String, ?> params;
    final ResponseListener listener;
    final String tag;

    public Request(String cmd, Map<String, ?> params, ResponseListener listener) {
        this(cmd, params, listener, null);
    }

    /**
     * @param tag 发起请求的界面名
     */
    public Request(String cmd, Map<String, ?> params, ResponseListener listener, String tag) {
        this.cmd = cmd;
        this.params = params;
        this.listener = listener;
        this.tag = tag;
    }
}
