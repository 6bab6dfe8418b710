/*
 * Wraps a message whose first element is a custom element holding UTF-8 JSON bytes; one
 * constructor wraps a received message, the other builds a new one from JSON text.
 */
package com.dravitro.fl.model;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.nio.charset.Charset;

/**
 * 自定义消息，内容为 JSON 字符串
 */
public class CustomMessage extends Message {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public CustomMessage(TIMMessage message) {
        this.message = message;
    }

    public CustomMessage(String json) {
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(UTF8));
        message.addElement(elem);
    }

    /**
     * 自定义消息的 JSON 内容
     */
    @Override
    public String getSummary() {
        // Expects element 0 to be a TIMCustomElem, which MessageFactory ensures for the messages
        // it wraps; anything else throws ClassCastException.
        byte[] data = ((TIMCustomElem) message.getElement(0)).getData();
        return data == null ? "" : new String(data, UTF8);
    }
}
