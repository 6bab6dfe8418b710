/*
 * Base for chat conversations: subclasses supply the last-message data and the unread count. This
 * class orders conversations by last-message time, newest first, and treats two as equal when the
 * peer id and the conversation type match.
 */
package com.dravitro.fl.model;

import com.tencent.TIMConversationType;

/**
 * 会话，按最后一条消息的时间排序，新的在前
 */
public abstract class Conversation implements Comparable<Conversation> {

    protected String identify;
    protected TIMConversationType type;

    public String getIdentify() {
        return identify;
    }

    public TIMConversationType getConversationType() {
        return type;
    }

    public abstract String getLastMessageSummary();

    public abstract String getLastMessageSender();

    /**
     * 最后一条消息的时间（秒），没有消息为 0
     */
    public abstract long getLastMessageTime();

    public abstract long getUnreadNum();

    @Override
    public int compareTo(Conversation another) {
        // The reversed subtraction sorts descending: with this at 200 and another at 100, diff is
        // -100, so this returns -1 and comes first. Returning the sign avoids an int cast of the
        // long.
        long diff = another.getLastMessageTime() - getLastMessageTime();
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }

    /**
     * 会话对象和类型都相同即为同一会话
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Conversation)) {
            return false;
        }
        Conversation that = (Conversation) obj;
        // A null identify never equals anything except the same instance.
        return identify != null && identify.equals(that.identify) && type == that.type;
    }

    @Override
    public int hashCode() {
        return 31 * (identify == null ? 0 : identify.hashCode()) + (type == null ? 0 : type.hashCode());
    }
}
