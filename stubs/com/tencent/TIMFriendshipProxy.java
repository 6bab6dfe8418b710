// Stand-in for the Tencent IM SDK v4: the logged-in user's friend list, read at once (see
// TIMFriendshipManager).
package com.tencent;

import java.util.List;

public class TIMFriendshipProxy {

    private static final TIMFriendshipProxy instance = new TIMFriendshipProxy();

    public static TIMFriendshipProxy getInstance() {
        return instance;
    }

    /**
     * 未登录时为 null
     */
    public List<TIMUserProfile> getFriends() {
        return TIMFriendshipManager.getInstance().friends();
    }
}
