/*
 * Common view of group and friend profiles returned by Conversation.getProfile.
 */
package com.dravitro.module.message.model;

/**
 * 群和好友资料总结
 */
public interface ProfileSummary {
    String getName();
    String getAvatarUrl();
    String getIdentify();
    String getDescription();
}
