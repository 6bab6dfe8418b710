// Stand-in for the Tencent IM SDK v4: a group and its members (see TIMGroupManager). The group is known
// by its id only (also its name); owner, type, notification, introduction and face stay empty; times are
// in seconds.
package com.tencent;

import java.util.LinkedHashMap;
import java.util.Map;

public class TIMGroupDetailInfo {

    private final String groupId;
    private final long createTime = System.currentTimeMillis() / 1000;
    final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();

    TIMGroupDetailInfo(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupId;
    }

    public String getGroupOwner() {
        return "";
    }

    public String getGroupType() {
        return "";
    }

    public String getGroupNotification() {
        return "";
    }

    public String getGroupIntroduction() {
        return "";
    }

    public String getFaceUrl() {
        return "";
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastInfoTime() {
        return createTime;
    }

    public long getLastMsgTime() {
        return 0;
    }

    public long getMemberNum() {
        return members.size();
    }

    public long getMaxMemberNum() {
        return 0;
    }

    /** 进程里在线的只有登录的用户 */
    public long getOnlineMemberNum() {
        return members.containsKey(TIMManager.getInstance().getLoginUser()) ? 1 : 0;
    }
}
