// Stand-in for the Tencent IM SDK v4: a group and its members (see TIMGroupManager). A club's group is
// named as the club, another group by its id; owner, type, notification, introduction and face stay
// empty; times are in seconds.
package com.tencent;

import java.util.LinkedHashMap;
import java.util.Map;

public class TIMGroupDetailInfo {

    private final String groupId;
    private final long createTime = System.currentTimeMillis() / 1000;
    /** 战队的名字，不是战队的群为 null */
    String clubName;
    final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();

    TIMGroupDetailInfo(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return clubName != null ? clubName : groupId;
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
