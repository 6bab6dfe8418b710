// Stand-in for the Tencent IM SDK v4: groups of the in-process IM (see TIMManager), in memory. The game
// server makes the groups and it is not here, so a group exists once a user joins it (no approval);
// members and the receive option are read back, and messages sent to a group reach its other members.
// The user's own joins are told to the TIMGroupAssistantListener. Answers come on the main thread.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {

    private static TIMGroupManager instance = new TIMGroupManager();

    private final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(final String groupId, String reason, final TIMCallBack cb) {
        final TIMManager manager = TIMManager.getInstance();
        manager.postLoggedIn(cb, new Runnable() {
            @Override
            public void run() {
                String me = manager.getLoginUser();
                TIMGroupDetailInfo group = groups.get(groupId);
                if (group == null) {
                    group = new TIMGroupDetailInfo(groupId);
                    groups.put(groupId, group);
                }
                TIMGroupMemberInfo self = group.members.get(me);
                if (self != null) {
                    cb.onSuccess();
                    return;
                }
                self = new TIMGroupMemberInfo(me, TIMGroupMemberRoleType.Normal);
                group.members.put(me, self);
                cb.onSuccess();
                if (manager.groupListener != null) {
                    manager.groupListener.onGroupAdd(new TIMGroupCacheInfo(group, new TIMGroupBasicSelfInfo(self)));
                }
            }
        });
    }

    public void getGroupMembers(final String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        TIMManager.getInstance().postLoggedIn(cb, new Runnable() {
            @Override
            public void run() {
                TIMGroupDetailInfo group = groups.get(groupId);
                if (group == null) {
                    cb.onError(TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
                    return;
                }
                cb.onSuccess(new ArrayList<>(group.members.values()));
            }
        });
    }

    public void modifyReceiveMessageOpt(final String groupId, final TIMGroupReceiveMessageOpt opt, final TIMCallBack cb) {
        final TIMManager manager = TIMManager.getInstance();
        manager.postLoggedIn(cb, new Runnable() {
            @Override
            public void run() {
                TIMGroupMemberInfo self = member(groupId, manager.getLoginUser());
                if (self == null) {
                    cb.onError(TIMManager.ERR_NOT_GROUP_MEMBER, "not group member");
                    return;
                }
                self.recvOpt = opt;
                cb.onSuccess();
            }
        });
    }

    /**
     * 当前用户所在的群（groupIds 为 null 时全部），未登录时为 null
     */
    List<TIMGroupCacheInfo> groupsOfLoginUser(List<String> groupIds) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null) {
            return null;
        }
        List<TIMGroupCacheInfo> list = new ArrayList<>();
        for (TIMGroupDetailInfo group : groups.values()) {
            TIMGroupMemberInfo self = group.members.get(me);
            if (self != null && (groupIds == null || groupIds.contains(group.getGroupId()))) {
                list.add(new TIMGroupCacheInfo(group, new TIMGroupBasicSelfInfo(self)));
            }
        }
        return list;
    }

    List<String> memberIds(String groupId) {
        TIMGroupDetailInfo group = groups.get(groupId);
        return group == null ? Collections.<String>emptyList() : new ArrayList<>(group.members.keySet());
    }

    TIMGroupMemberInfo member(String groupId, String user) {
        TIMGroupDetailInfo group = groups.get(groupId);
        return group == null ? null : group.members.get(user);
    }
}
