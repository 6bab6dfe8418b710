// Stand-in for the Tencent IM SDK v4: who may add a user as friend. Every user of the stand-in asks to confirm.
package com.tencent;

public enum TIMFriendAllowType {
    TIM_FRIEND_NEED_CONFIRM
}
