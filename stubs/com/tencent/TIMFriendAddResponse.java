// Stand-in for the Tencent IM SDK v4: an answer to a friend request (TIMFriendshipManager.addFriendResponse).
package com.tencent;

public class TIMFriendAddResponse {

    String identifier;
    TIMFriendResponseType type;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setType(TIMFriendResponseType type) {
        this.type = type;
    }
}
