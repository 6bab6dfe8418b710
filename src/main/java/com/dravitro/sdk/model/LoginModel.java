/*
 * A plain Serializable holder of a login result: the game user and session ids, display name and
 * avatar, plus platform fields, which alone have setters. Being Serializable, it can be turned
 * into a string by ObjectSerializer.
 */
package com.dravitro.sdk.model;

import java.io.Serializable;

/**
 * 登录结果，序列化后缓存在本地，用于下次 session 登录
 */
public class LoginModel implements Serializable {
    private String userid;//游戏中的用户ID
    /**
     * Renaming or retyping these fields changes the serialized form, so previously stored copies
     * would no longer read back.
     */
    private String sessionid;
    private String nickname;
    private String headpic;
    private String planid;//平台ID（platid）
    private String platuserid;//这个用户在平台的用户ID
    private String key;//由平台提供

    public String getUserid() {
        return userid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getPlatuserid() {
        return platuserid;
    }

    public void setPlatuserid(String platuserid) {
        this.platuserid = platuserid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
