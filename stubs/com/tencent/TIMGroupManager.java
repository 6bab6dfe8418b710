// Stand-in for the Tencent IM SDK v4: groups of the in-process IM (see TIMManager), in memory. A club's
// group is as the game server has the club (see GameServerLink): its name and members are brought in
// step each time it is read. Another group exists once a user joins it (no approval). Members and the
// receive option are read back, and messages sent to a group reach its other members. The user's own
// joins are told to the TIMGroupAssistantListener. Answers come on the main thread.
package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds every group of the process in one insertion-ordered map that all logged-in users share,
 * where the real SDK keeps groups on Tencent's servers. Each public operation runs on the main
 * thread through TIMManager.postLoggedIn, so a caller who is not logged in gets error 6014
 * instead. Reading a club group first sends the game server a groups request and overwrites that
 * group's name, members and roles, keeping only each member's receive option. A null reply leaves
 * the cached copy as it was.
 */
public class TIMGroupManager {

    private static TIMGroupManager instance = new TIMGroupManager();

    private final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /**
     * The reason argument is ignored, unlike the real SDK, which passes it on with the join
     * request.
     */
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
                TIMGroupDetailInfo group = group(groupId);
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
        JSONObject reply = GameServerLink.call("groups", GameServerLink.params("user", me));
        if (reply != null) {
            List<String> clubs = clubGroups(reply);
            // 已不在其中的战队
            for (TIMGroupDetailInfo group : groups.values()) {
                if (group.clubName != null && !clubs.contains(group.getGroupId())) {
                    group.members.remove(me);
                }
            }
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
        TIMGroupDetailInfo group = group(groupId);
        return group == null ? Collections.<String>emptyList() : new ArrayList<>(group.members.keySet());
    }

    TIMGroupMemberInfo member(String groupId, String user) {
        TIMGroupDetailInfo group = group(groupId);
        return group == null ? null : group.members.get(user);
    }

    /**
     * 群，战队的群先和游戏服务端对齐；没有这个群时为 null
     */
    private TIMGroupDetailInfo group(String groupId) {
        JSONObject reply = GameServerLink.call("groups", GameServerLink.params("groupId", groupId));
        if (reply != null) {
            clubGroups(reply);
        }
        return groups.get(groupId);
    }

    /**
     * 按服务端的战队更新战队的群：名字、成员和角色（成员的接收选项不变），返回这些群的 id
     */
    private List<String> clubGroups(JSONObject reply) {
        List<String> ids = new ArrayList<>();
        JSONArray clubs = reply.optJSONArray("groups");
        for (int i = 0; clubs != null && i < clubs.length(); i++) {
            JSONObject club = clubs.optJSONObject(i);
            String groupId = club.optString("groupId");
            ids.add(groupId);
            TIMGroupDetailInfo group = groups.get(groupId);
            if (group == null) {
                group = new TIMGroupDetailInfo(groupId);
                groups.put(groupId, group);
            }
            group.clubName = club.optString("groupName");
            JSONObject members = club.optJSONObject("members");
            Iterator<Map.Entry<String, TIMGroupMemberInfo>> it = group.members.entrySet().iterator();
            while (it.hasNext()) {
                if (!members.has(it.next().getKey())) {
                    it.remove();
                }
            }
            Iterator<String> users = members.keys();
            while (users.hasNext()) {
                String user = users.next();
                TIMGroupMemberRoleType role = TIMGroupMemberRoleType.valueOf(members.optString(user));
                TIMGroupMemberInfo old = group.members.get(user);
                if (old == null || old.getRole() != role) {
                    TIMGroupMemberInfo member = new TIMGroupMemberInfo(user, role);
                    if (old != null) {
                        member.recvOpt = old.recvOpt;
                    }
                    group.members.put(user, member);
                }
            }
        }
        return ids;
    }
}
