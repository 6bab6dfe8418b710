/*
 * Singleton that reads the current user's receive option for a group from the IM SDK's local group
 * cache.
 */
package com.dravitro.fl.model;

import com.tencent.TIMGroupAssistant;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupReceiveMessageOpt;

import java.util.Collections;
import java.util.List;

/**
 * 当前用户所在群的信息，从 IM SDK 的群缓存读取
 */
public class GroupInfo {

    private static final GroupInfo sInstance = new GroupInfo();

    private GroupInfo() {
    }

    public static GroupInfo getInstance() {
        return sInstance;
    }

    /**
     * 群消息接收选项，不在该群（或未登录）时为默认的接收并提醒
     */
    public TIMGroupReceiveMessageOpt getMessageOpt(String groupId) {
        List<TIMGroupCacheInfo> groups = TIMGroupAssistant.getInstance().getGroups(Collections.singletonList(groupId));
        if (groups != null) {
            for (TIMGroupCacheInfo info : groups) {
                // Uses the first cached entry that has self info; when there is none (not a member
                // or not cached), the fallback below applies.
                if (info.getSelfInfo() != null) {
                    return info.getSelfInfo().getRecvMsgOption();
                }
            }
        }
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }
}
