/*
 * Receives group changes from the IM SDK once init registers it and updates GroupBusiness for each
 * change. Some changes also post club events on EventBus, and every change sends IMBridge the
 * ordinal of a NotifyType. Member joins and quits re-read all joined groups, while add, delete and
 * update change a single entry.
 */
package com.dravitro.module.message.event;

import com.dravitro.fl.bridge.IMBridge;
import com.dravitro.module.message.business.GroupBusiness;
import com.tencent.TIMGroupAssistantListener;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 群（俱乐部）变更通知：更新本地群资料，发出群相关事件，并转给 cocos
 */
public class GroupEvent implements TIMGroupAssistantListener {

    private static volatile GroupEvent instance;

    public static GroupEvent getInstance() {
        if (instance == null) {
            synchronized (GroupEvent.class) {
                if (instance == null) {
                    instance = new GroupEvent();
                }
            }
        }
        return instance;
    }

    /**
     * 登录前注册群监听
     */
    public void init() {
        TIMManager.getInstance().setGroupAssistantListener(this);
    }

    //有人入群
    @Override
    public void onMemberJoin(String groupId, List<TIMGroupMemberInfo> members) {
        // The member list is not passed on; EventBus receivers get only the group id.
        GroupBusiness.getInstance().refresh();
        EventBus.getDefault().post(new NotifyEvent<>(NotifyEvent.CLUB_MEMBER_CHANGE, groupId));
        IMBridge.onRecGroupEvent(NotifyType.MEMBER_JOIN.ordinal());
    }

    //有人退群
    @Override
    public void onMemberQuit(String groupId, List<String> members) {
        GroupBusiness.getInstance().refresh();
        EventBus.getDefault().post(new NotifyEvent<>(NotifyEvent.CLUB_MEMBER_CHANGE, groupId));
        IMBridge.onRecGroupEvent(NotifyType.MEMBER_QUIT.ordinal());
    }

    //加入了新群
    @Override
    public void onGroupAdd(TIMGroupCacheInfo groupCacheInfo) {
        GroupBusiness.getInstance().updateGroup(groupCacheInfo);
        // GROUP_ADD carries the new group's id; delete and update post no EventBus event and reach
        // only IMBridge.
        EventBus.getDefault().post(new NotifyEvent<>(NotifyEvent.GROUP_ADD, groupCacheInfo.getGroupInfo().getGroupId()));
        IMBridge.onRecGroupEvent(NotifyType.ADD.ordinal());
    }

    //退出或被移出群
    @Override
    public void onGroupDelete(String groupId) {
        GroupBusiness.getInstance().removeGroup(groupId);
        IMBridge.onRecGroupEvent(NotifyType.DEL.ordinal());
    }

    //群资料更新
    @Override
    public void onGroupUpdate(TIMGroupCacheInfo groupCacheInfo) {
        GroupBusiness.getInstance().updateGroup(groupCacheInfo);
        IMBridge.onRecGroupEvent(NotifyType.UPDATE.ordinal());
    }

    /**
     * 群通知类型
     */
    public enum NotifyType {
        /**
         * These ordinals cross the bridge as plain ints: ADD 0, DEL 1, UPDATE 2, MEMBER_JOIN 3,
         * MEMBER_QUIT 4. Reordering or inserting constants changes the numbers the receiver sees.
         */
        ADD,
        DEL,
        UPDATE,
        MEMBER_JOIN,
        MEMBER_QUIT
    }
}
