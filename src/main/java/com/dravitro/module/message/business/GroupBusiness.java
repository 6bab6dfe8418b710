/*
 * Caches the profiles of joined groups in a lazily created singleton, keyed by group id. refresh
 * rebuilds the cache from the IM SDK's group cache, and GroupEvent keeps it current through
 * updateGroup and removeGroup.
 */
package com.dravitro.module.message.business;

import com.dravitro.module.message.model.GroupProfile;
import com.tencent.TIMGroupAssistant;
import com.tencent.TIMGroupCacheInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群（俱乐部）业务类，缓存已加入的群资料
 */
public class GroupBusiness {

    private static volatile GroupBusiness instance;

    private Map<String, GroupProfile> groups = new HashMap<>();

    public static GroupBusiness getInstance() {
        if (instance == null) {
            synchronized (GroupBusiness.class) {
                if (instance == null) {
                    instance = new GroupBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * 重新读取已加入的群
     */
    public void refresh() {
        // Clearing before reading means a null list from getGroups leaves the cache empty rather
        // than stale.
        groups.clear();
        List<TIMGroupCacheInfo> list = TIMGroupAssistant.getInstance().getGroups(null);
        if (list == null) {
            return;
        }
        for (TIMGroupCacheInfo item : list) {
            updateGroup(item);
        }
    }

    public void updateGroup(TIMGroupCacheInfo info) {
        // The key comes from the nested group info, and a profile with the same id replaces the
        // earlier entry.
        groups.put(info.getGroupInfo().getGroupId(), new GroupProfile(info));
    }

    public void removeGroup(String groupId) {
        groups.remove(groupId);
    }

    /**
     * 未加入的群返回 null
     */
    public GroupProfile getGroupProfile(String groupId) {
        return groups.get(groupId);
    }
}
