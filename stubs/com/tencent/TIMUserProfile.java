// Stand-in for the Tencent IM SDK v4: a user's profile. Nickname, face and the remark the logged-in user
// gave this user come from the game server (see GameServerLink); the other fields stay empty.
package com.tencent;

import org.json.JSONObject;

public class TIMUserProfile {

    private final String identifier;
    private String nickName = "";
    private String faceUrl = "";
    private String remark = "";

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    TIMUserProfile(JSONObject json) {
        this(json.optString("identifier"));
        nickName = json.optString("nickName");
        faceUrl = json.optString("faceUrl");
        remark = json.optString("remark");
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getRemark() {
        return remark;
    }

    public TIMFriendAllowType getAllowType() {
        return TIMFriendAllowType.TIM_FRIEND_NEED_CONFIRM;
    }

    public TIMFriendGenderType getGender() {
        return TIMFriendGenderType.Unknown;
    }

    public String getSelfSignature() {
        return "";
    }

    public long getBirthday() {
        return 0;
    }

    public long getLanguage() {
        return 0;
    }

    public String getLocation() {
        return "";
    }
}
