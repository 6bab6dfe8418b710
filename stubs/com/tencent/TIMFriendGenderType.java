// Stand-in for the Tencent IM SDK v4: gender in a user profile.
package com.tencent;

public enum TIMFriendGenderType {
    Unknown, Male, Female
}
