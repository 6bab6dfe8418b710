/*
 * Friend list entry that adds an online status, a locally kept unread count and a selection flag
 * to the inherited friend fields.
 */
package com.dravitro.module.message.model;

import android.text.TextUtils;

import com.dravitro.fl.response.model.FriendInfo;

/**
 * 好友列表项（queryfriendlist 的 friendList），字段与 FriendInfo 相同，另带在线状态
 */
public class FriendModel extends FriendInfo {
    /**
     * 1 在线，2 游戏中，其他为离线
     */
    private int status;
    /**
     * 未读消息数，本地填写
     */
    public int newMsg;
    /**
     * 是否选中，本地填写
     */
    public boolean select;

    /**
     * 有备注时显示备注
     */
    public String getName() {
        // A null or empty remark falls back to the nickname, e.g. remark "" with nickname "abc"
        // gives "abc".
        return TextUtils.isEmpty(remark) ? nickname : remark;
    }

    public String getHeadpic() {
        return headpic;
    }

    public int getStatus() {
        return status;
    }

    public String getSex() {
        return sex;
    }

    public String getToUser() {
        return toUser;
    }
}
