// Stand-in for the Tencent IM SDK v4: outcome of a friend operation, per user.
package com.tencent;

public enum TIMFriendStatus {
    TIM_FRIEND_STATUS_SUCC, TIM_ADD_FRIEND_STATUS_PENDING, TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND
}
