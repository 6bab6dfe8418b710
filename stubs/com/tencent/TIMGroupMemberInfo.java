// Stand-in for the Tencent IM SDK v4: a member of a group, with role, join time (seconds) and how the
// member receives the group's messages. No name card, no silence.
package com.tencent;

public class TIMGroupMemberInfo {

    private final String user;
    private final TIMGroupMemberRoleType role;
    private final long joinTime = System.currentTimeMillis() / 1000;
    TIMGroupReceiveMessageOpt recvOpt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    TIMGroupMemberInfo(String user, TIMGroupMemberRoleType role) {
        this.user = user;
        this.role = role;
    }

    public String getUser() {
        return user;
    }

    public String getNameCard() {
        return "";
    }

    public long getJoinTime() {
        return joinTime;
    }

    public long getSilenceSeconds() {
        return 0;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }
}
