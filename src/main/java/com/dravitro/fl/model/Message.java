/*
 * Base for message wrappers: subclasses set message in their constructors and supply the summary.
 */
package com.dravitro.fl.model;

import com.tencent.TIMMessage;

/**
 * IM 消息，包装一条 TIMMessage
 */
public abstract class Message {

    protected TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 消息摘要，用于会话列表显示
     */
    public abstract String getSummary();
}
