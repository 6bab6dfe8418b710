/*
 * Holds one user's name card within one club. The values are set only by the constructor and read
 * through getters.
 */
package com.dravitro.module.message.model;

/**
 * 俱乐部成员名片，修改名片后随 group_member_update 事件发出
 */
public class ClubMemberInfo {
    private String userId;
    private String clubId;
    private String nameCard;

    public ClubMemberInfo(String userId, String clubId, String nameCard) {
        this.userId = userId;
        this.clubId = clubId;
        this.nameCard = nameCard;
    }

    public String getUserId() {
        return userId;
    }

    public String getClubId() {
        return clubId;
    }

    public String getNameCard() {
        return nameCard;
    }
}
