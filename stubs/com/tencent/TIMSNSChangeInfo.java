// Stand-in for the Tencent IM SDK v4: a change in the friend relation (an add request) as the SDK
// reports it to the user asked (TIMFriendshipProxyListener.OnAddFriendReqs), with the asker's nickname.
package com.tencent;

public class TIMSNSChangeInfo {

    private String identifier;
    private String nickName;
    private String remark;
    private String source;
    private String wording;

    TIMSNSChangeInfo(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public String getSource() {
        return source;
    }

    public String getWording() {
        return wording;
    }
}
