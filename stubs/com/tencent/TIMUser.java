// Stand-in for the Tencent IM SDK v4: the account that logs in. The stand-in knows users by identifier
// only; the account type and app id are not checked.
package com.tencent;

public class TIMUser {

    private String identifier;

    public void setAccountType(String accountType) {
    }

    public void setAppIdAt3rd(String appId) {
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
