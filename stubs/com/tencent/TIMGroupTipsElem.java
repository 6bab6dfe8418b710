// Stand-in for the Tencent IM SDK v4: a group tip element (someone joined, quit...). The stand-in puts
// no tips into group conversations, so it never makes one.
package com.tencent;

import java.util.List;

public class TIMGroupTipsElem extends TIMElem {

    private TIMGroupTipsType tipsType;
    private String opUser;
    private String groupName;
    private List<String> userList;

    private TIMGroupTipsElem() {
        super(TIMElemType.GroupTips);
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getOpUser() {
        return opUser;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getUserList() {
        return userList;
    }
}
