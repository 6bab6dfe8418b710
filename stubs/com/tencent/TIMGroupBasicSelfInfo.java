// Stand-in for the Tencent IM SDK v4: the logged-in user's own membership of a group.
package com.tencent;

public class TIMGroupBasicSelfInfo {

    private final TIMGroupMemberInfo self;

    TIMGroupBasicSelfInfo(TIMGroupMemberInfo self) {
        this.self = self;
    }

    public long getJoinTime() {
        return self.getJoinTime();
    }

    public TIMGroupMemberRoleType getRole() {
        return self.getRole();
    }

    public TIMGroupReceiveMessageOpt getRecvMsgOption() {
        return self.recvOpt;
    }
}
