/*
 * Adapts a cached IM group entry to ProfileSummary. The constructor splits the entry into group
 * details and the current user's own membership info. getRole reads the membership info, and every
 * other getter reads the group details.
 */
package com.dravitro.module.message.model;

import com.tencent.TIMGroupBasicSelfInfo;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupMemberRoleType;

/**
 * 群（俱乐部）资料，头像字段存的是俱乐部图标序号
 */
public class GroupProfile implements ProfileSummary {

    private TIMGroupDetailInfo profile;
    private TIMGroupBasicSelfInfo selfInfo;

    public GroupProfile(TIMGroupCacheInfo info) {
        // Both parts are taken once here, so later reads go through these two objects and not back
        // through the cache info.
        profile = info.getGroupInfo();
        selfInfo = info.getSelfInfo();
    }

    public TIMGroupDetailInfo getProfile() {
        return profile;
    }

    /**
     * 自己在群里的角色
     */
    public TIMGroupMemberRoleType getRole() {
        return selfInfo.getRole();
    }

    public long getGroupMemberNum() {
        // The member count is returned as long, as the SDK gives it, with no conversion.
        return profile.getMemberNum();
    }

    @Override
    public String getName() {
        return profile.getGroupName();
    }

    @Override
    public String getAvatarUrl() {
        return profile.getFaceUrl();
    }

    @Override
    public String getIdentify() {
        return profile.getGroupId();
    }

    @Override
    public String getDescription() {
        return profile.getGroupIntroduction();
    }
}
