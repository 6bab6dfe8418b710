// Stand-in for the Tencent IM SDK v4: told after each login that the local data (conversations,
// friends, groups) is ready to be read again. The stand-in has no background sync, so it never calls
// onRefreshConversation.
package com.tencent;

import java.util.List;

public interface TIMRefreshListener {

    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
