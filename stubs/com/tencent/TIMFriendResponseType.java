// Stand-in for the Tencent IM SDK v4: answers to a friend request.
package com.tencent;

public enum TIMFriendResponseType {
    AgreeAndAdd, Reject
}
