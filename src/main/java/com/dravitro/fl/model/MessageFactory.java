/*
 * Picks the wrapper by the first element only, so a mixed message is wrapped by the type of that
 * element. Text and Face both map to TextMessage, which then reads every element.
 */
package com.dravitro.fl.model;

import com.tencent.TIMMessage;

/**
 * 按第一个元素的类型把 TIMMessage 包装成对应的消息，不支持的类型返回 null
 */
public class MessageFactory {

    public static Message getMessage(TIMMessage message) {
        // Null or empty messages return null, as do unsupported types below, so callers must check
        // the result.
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Custom:
                return new CustomMessage(message);
            case GroupTips:
                return new GroupTipMessage(message);
            default:
                return null;
        }
    }
}
