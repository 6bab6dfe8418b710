/*
 * Adapts an SDK conversation to Conversation. The peer and type are copied at construction, the
 * unread count is read live from the SDK, and the last-message data comes from whatever
 * setLastMessage stored most recently.
 */
package com.dravitro.fl.model;

import com.tencent.TIMConversation;

/**
 * 单聊、群聊会话
 */
public class NormalConversation extends Conversation {

    private final TIMConversation conversation;
    private Message lastMessage;

    public NormalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        this.identify = conversation.getPeer();
        this.type = conversation.getType();
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public String getLastMessageSummary() {
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    @Override
    public String getLastMessageSender() {
        return lastMessage == null ? "" : lastMessage.getMessage().getSender();
    }

    @Override
    public long getLastMessageTime() {
        // With no stored message the time is 0, so such conversations sort after any with a
        // positive timestamp.
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    @Override
    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }
}
