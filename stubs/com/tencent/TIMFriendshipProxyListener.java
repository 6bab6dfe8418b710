// Stand-in for the Tencent IM SDK v4: hears the logged-in user's friend relations change. The stand-in
// tells only friends added by agreeing to a request (TIMFriendshipManager); with no other user online,
// nothing else changes them.
package com.tencent;

import java.util.List;

public interface TIMFriendshipProxyListener {

    void OnAddFriends(List<TIMUserProfile> users);

    void OnDelFriends(List<String> identifiers);

    void OnFriendProfileUpdate(List<TIMUserProfile> users);

    void OnAddFriendReqs(List<TIMSNSChangeInfo> reqs);
}
