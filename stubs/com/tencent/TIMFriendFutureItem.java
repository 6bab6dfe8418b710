// Stand-in for the Tencent IM SDK v4: a pending friend request, received or sent, with the time it was
// made (seconds).
package com.tencent;

public class TIMFriendFutureItem {

    private final String identifier;
    private final long addTime;
    /** 收到的（否则是发出的） */
    final boolean incoming;

    TIMFriendFutureItem(String identifier, long addTime, boolean incoming) {
        this.identifier = identifier;
        this.addTime = addTime;
        this.incoming = incoming;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getAddTime() {
        return addTime;
    }
}
