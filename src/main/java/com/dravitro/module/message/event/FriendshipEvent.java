/*
 * Receives friendship changes from the IM SDK once init registers it. For each kind of change, it
 * updates FriendShipBusiness, posts NotifyEvent on EventBus and forwards a NotifyCmd to IMBridge.
 * The local cache is updated before any event is posted, so listeners reading FriendShipBusiness
 * see the new state. NotifyCmd carries the SDK's list unchanged: profiles for ADD and
 * PROFILE_UPDATE, identifier strings for DEL, and request infos for ADD_REQ.
 */
package com.dravitro.module.message.event;

import com.dravitro.fl.bridge.IMBridge;
import com.dravitro.fl.common.business.NotifyBusiness;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.tencent.TIMFriendshipProxyListener;
import com.tencent.TIMManager;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMUserProfile;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 好友关系链变更通知：更新本地好友资料，发出好友相关事件，并转给 cocos
 */
public class FriendshipEvent implements TIMFriendshipProxyListener {

    private static volatile FriendshipEvent instance;

    public static FriendshipEvent getInstance() {
        if (instance == null) {
            synchronized (FriendshipEvent.class) {
                if (instance == null) {
                    instance = new FriendshipEvent();
                }
            }
        }
        return instance;
    }

    /**
     * 登录前注册关系链监听
     */
    public void init() {
        TIMManager.getInstance().setFriendshipProxyListener(this);
    }

    //新增好友
    @Override
    public void OnAddFriends(List<TIMUserProfile> users) {
        FriendShipBusiness.getInstance().addFriends(users);
        for (TIMUserProfile user : users) {
            // One BECOME_FRIEND event is posted per user, followed by a single REFRESH_FRIENDS for
            // the whole batch.
            EventBus.getDefault().post(new NotifyEvent<>(NotifyEvent.BECOME_FRIEND, user.getIdentifier()));
        }
        EventBus.getDefault().post(new NotifyEvent<>(NotifyEvent.REFRESH_FRIENDS));
        IMBridge.onRecFriendsShipEvent(new NotifyCmd(NotifyType.ADD, users));
    }

    //删除好友
    @Override
    public void OnDelFriends(List<String> identifiers) {
        for (String identify : identifiers) {
            FriendShipBusiness.getInstance().deleteFriend(identify);
        }
        // Removal posts no per-friend event, only one REFRESH_FRIENDS after every identifier has
        // left the cache.
        EventBus.getDefault().post(new NotifyEvent<>(NotifyEvent.REFRESH_FRIENDS));
        IMBridge.onRecFriendsShipEvent(new NotifyCmd(NotifyType.DEL, identifiers));
    }

    //好友资料更新
    @Override
    public void OnFriendProfileUpdate(List<TIMUserProfile> users) {
        // Profile updates post a FRIEND_PROFILE_UPDATE for each user but no REFRESH_FRIENDS.
        FriendShipBusiness.getInstance().addFriends(users);
        for (TIMUserProfile user : users) {
            EventBus.getDefault().post(new NotifyEvent<>(NotifyEvent.FRIEND_PROFILE_UPDATE, user.getIdentifier()));
        }
        IMBridge.onRecFriendsShipEvent(new NotifyCmd(NotifyType.PROFILE_UPDATE, users));
    }

    //收到好友申请
    @Override
    public void OnAddFriendReqs(List<TIMSNSChangeInfo> reqs) {
        for (TIMSNSChangeInfo req : reqs) {
            // Requests leave the cache unchanged; each applicant gets its own EventBus event and
            // NotifyBusiness call before the batch is forwarded.
            EventBus.getDefault().post(new NotifyEvent<>(NotifyEvent.ADD_FRIEND_APPLY, req.getIdentifier()));
            NotifyBusiness.getInstance().onFriendApply(req.getIdentifier());
        }
        IMBridge.onRecFriendsShipEvent(new NotifyCmd(NotifyType.ADD_REQ, reqs));
    }

    /**
     * 关系链通知类型
     */
    public enum NotifyType {
        ADD_REQ,
        ADD,
        DEL,
        PROFILE_UPDATE
    }

    /**
     * 关系链通知
     */
    public static class NotifyCmd {
        public final NotifyType type;
        /**
         * Holds the raw list, whose element type depends on type, so a receiver must cast
         * according to type.
         */
        public final Object data;

        public NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
