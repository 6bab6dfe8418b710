// Stand-in for the Tencent IM SDK v4: role of a group member.
package com.tencent;

public enum TIMGroupMemberRoleType {
    Normal, Admin, Owner
}
