// Stand-in for the Tencent IM SDK v4: the logged-in user's groups, read at once (see TIMGroupManager).
package com.tencent;

import java.util.List;

public class TIMGroupAssistant {

    private static final TIMGroupAssistant instance = new TIMGroupAssistant();

    public static TIMGroupAssistant getInstance() {
        return instance;
    }

    /**
     * groupIds 为 null 时取全部；未登录时为 null
     */
    public List<TIMGroupCacheInfo> getGroups(List<String> groupIds) {
        return TIMGroupManager.getInstance().groupsOfLoginUser(groupIds);
    }
}
