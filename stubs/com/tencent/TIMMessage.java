// Stand-in for the Tencent IM SDK v4: a message, a list of elements. A new message gets an id, a random
// number and the current time (seconds); sending it sets the sender, its conversation and sequence
// number (see TIMConversation). A message built locally and never sent has an empty sender and counts
// as sent.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Sending sets the sender, conversation and sequence through sending. Each recipient then gets its
 * own copy from copyTo, which shares the element list with the sender's message, so elements added
 * later show in every copy. The sender's profile is fetched from the game server on the first read
 * and cached.
 */
public class TIMMessage {

    private static final Random sRandom = new Random();

    private final String msgId;
    private final List<TIMElem> elems;
    private final long rand;
    private long seq;
    private long timestamp = System.currentTimeMillis() / 1000;
    private String sender = "";
    private String customStr = "";
    private int customInt;
    TIMMessageStatus status = TIMMessageStatus.SendSucc;
    private TIMConversation conversation = new TIMConversation(TIMConversationType.Invalid, "");
    /** 发送者的资料，第一次读时从游戏服务端取 */
    private TIMUserProfile senderProfile;

    public TIMMessage() {
        this(UUID.randomUUID().toString(), new ArrayList<TIMElem>(), sRandom.nextInt() & 0xffffffffL);
    }

    private TIMMessage(String msgId, List<TIMElem> elems, long rand) {
        this.msgId = msgId;
        this.elems = elems;
        this.rand = rand;
    }

    public void addElement(TIMElem elem) {
        elems.add(elem);
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public long timestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSelf() {
        return sender.length() > 0 && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        if (sender.length() > 0 && senderProfile == null) {
            senderProfile = TIMFriendshipManager.getInstance().profiles(Collections.singletonList(sender)).get(0);
        }
        return senderProfile;
    }

    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        if (conversation.getType() != TIMConversationType.Group) {
            return null;
        }
        return TIMGroupManager.getInstance().member(conversation.getPeer(), sender);
    }

    public String getCustomStr() {
        return customStr;
    }

    public void setCustomStr(String customStr) {
        this.customStr = customStr;
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int customInt) {
        this.customInt = customInt;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getMsgId() {
        return msgId;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getRand() {
        return rand;
    }

    public long getSeq() {
        return seq;
    }

    void sending(String sender, TIMConversation conversation, long seq) {
        this.sender = sender;
        this.conversation = conversation;
        this.seq = seq;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.status = TIMMessageStatus.Sending;
    }

    /**
     * 收件人那一份：同一条消息，在收件人的会话里
     */
    TIMMessage copyTo(TIMConversation conversation, long seq) {
        TIMMessage copy = new TIMMessage(msgId, elems, rand);
        copy.seq = seq;
        copy.timestamp = timestamp;
        copy.sender = sender;
        copy.customStr = customStr;
        copy.conversation = conversation;
        return copy;
    }
}
