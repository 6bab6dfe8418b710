/*
 * Read-only record of a recent co-player. It holds both user ids of the pair plus nickname, sex
 * and avatar, exposed through getters, with no setters or constructor.
 */
package com.dravitro.module.message.model;

/**
 * 最近一起玩过的玩家（queryrecentgameuser 的 result）
 */
public class RecentUser {
    private String fromUser;
    private String toUser;
    private String nickName;
    private String sex;
    private String headPic;

    public String getFromUser() {
        return fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadPic() {
        return headPic;
    }
}
