/*
 * Read-only agent record with no setters, so its three fields are filled only by a JSON mapper
 * writing them by name.
 */
package com.dravitro.fl.response.model;

/**
 * 绑定的代理（queryagent 返回的 agetUserResult）
 */
public class AgentInfo {
    private String userid;
    private String nickName;
    private String headPic;

    public String getUserid() {
        return userid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }
}
