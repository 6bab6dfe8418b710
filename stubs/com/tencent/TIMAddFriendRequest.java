// Stand-in for the Tencent IM SDK v4: a request to add a friend (TIMFriendshipManager.addFriend). The
// stand-in keeps only who is asked; wording, remark and group are not kept.
package com.tencent;

public class TIMAddFriendRequest {

    String identifier;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setAddWording(String addWording) {
    }

    public void setRemark(String remark) {
    }

    public void setFriendGroup(String friendGroup) {
    }
}
