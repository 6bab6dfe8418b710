// Stand-in for the Tencent IM SDK v4: finds a message of a conversation by time, random number,
// sequence number and whether the user sent it (TIMConversation.findMessages).
package com.tencent;

public class TIMMessageLocator {

    private long timestamp;
    private long rand;
    private long seq;
    private boolean self;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRand(long rand) {
        this.rand = rand;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    boolean matches(TIMMessage msg) {
        return msg.timestamp() == timestamp && msg.getRand() == rand && msg.getSeq() == seq && msg.isSelf() == self;
    }
}
