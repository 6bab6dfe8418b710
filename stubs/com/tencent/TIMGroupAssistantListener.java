// Stand-in for the Tencent IM SDK v4: hears the logged-in user's groups change. The stand-in tells only
// the user's own joins (onGroupAdd, see TIMGroupManager); with no other user online, nothing else changes
// them.
package com.tencent;

import java.util.List;

public interface TIMGroupAssistantListener {

    void onMemberJoin(String groupId, List<TIMGroupMemberInfo> members);

    void onMemberQuit(String groupId, List<String> members);

    void onGroupAdd(TIMGroupCacheInfo groupCacheInfo);

    void onGroupDelete(String groupId);

    void onGroupUpdate(TIMGroupCacheInfo groupCacheInfo);
}
