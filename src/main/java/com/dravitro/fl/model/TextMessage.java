/*
 * Wraps a text message or builds one with a single text element. The summary joins all text and
 * face elements in order.
 */
package com.dravitro.fl.model;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.nio.charset.Charset;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    /**
     * 所有文本和表情元素拼接起来
     */
    @Override
    public String getSummary() {
        StringBuilder text = new StringBuilder();
        // Reads every element, not only the first one that MessageFactory checked.
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                text.append(((TIMTextElem) elem).getText());
            } else if (elem.getType() == TIMElemType.Face) {
                // Face data is decoded as UTF-8 text. Elements of other types are skipped, and no
                // separator is added between parts.
                byte[] data = ((TIMFaceElem) elem).getData();
                if (data != null) {
                    text.append(new String(data, Charset.forName("UTF-8")));
                }
            }
        }
        return text.toString();
    }
}
