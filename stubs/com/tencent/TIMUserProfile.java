// Stand-in for the Tencent IM SDK v4: a user's profile. The stand-in knows users by identifier only:
// nickname, face, remark and the other fields stay empty.
package com.tencent;

public class TIMUserProfile {

    private final String identifier;

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return "";
    }

    public String getFaceUrl() {
        return "";
    }

    public String getRemark() {
        return "";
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
