/*
 * Adapts an IM SDK user profile to ProfileSummary. Every getter reads live from the wrapped
 * TIMUserProfile instead of keeping its own copies.
 */
package com.dravitro.module.message.model;

import android.text.TextUtils;

import com.tencent.TIMUserProfile;

/**
 * 好友（或陌生人）资料
 */
public class FriendProfile implements ProfileSummary {

    private TIMUserProfile profile;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    public TIMUserProfile getProfile() {
        return profile;
    }

    /**
     * 有备注显示备注，其次昵称，都没有时显示帐号
     */
    @Override
    public String getName() {
        if (!TextUtils.isEmpty(profile.getRemark())) {
            return profile.getRemark();
        }
        if (!TextUtils.isEmpty(profile.getNickName())) {
            return profile.getNickName();
        }
        // Last fallback is the account identifier, used when both remark and nickname are null or
        // empty.
        return profile.getIdentifier();
    }

    /**
     * 查询中的占位资料没有头像，返回空串
     */
    @Override
    public String getAvatarUrl() {
        // A null or empty face URL becomes "", so this getter never returns null.
        return TextUtils.isEmpty(profile.getFaceUrl()) ? "" : profile.getFaceUrl();
    }

    @Override
    public String getIdentify() {
        return profile.getIdentifier();
    }

    @Override
    public String getDescription() {
        return profile.getSelfSignature();
    }

    public String getRemark() {
        return profile.getRemark();
    }
}
