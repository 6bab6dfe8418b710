// Stand-in for the Tencent IM SDK v4: a change in the friend relation (an add request) as the SDK
// would report it. The stand-in has no other user online to send one, so it never makes one.
package com.tencent;

public class TIMSNSChangeInfo {

    private String identifier;
    private String nickName;
    private String remark;
    private String source;
    private String wording;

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
