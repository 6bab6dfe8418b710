/*
 * Caches friend profiles from the IM SDK in a map keyed by identifier. The cache is filled by
 * refresh and kept current through addFriends and deleteFriend as friendship changes arrive. It
 * also sends a friend request to the game server over NettyClient. When the server accepts the
 * request, it sends the target a custom C2C notice through ConversationBusiness.
 */
package com.dravitro.module.message.business;

import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.module.message.model.FriendProfile;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.JsonObject;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipProxy;
import com.tencent.TIMUserProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友业务类，缓存 IM 好友资料
 */
public class FriendShipBusiness {

    private static volatile FriendShipBusiness instance;

    /**
     * A later profile with the same identifier replaces the earlier one; isFriend and getProfile
     * answer only from this map, so they reflect the last refresh plus later updates.
     */
    private Map<String, FriendProfile> friends = new HashMap<>();

    public static FriendShipBusiness getInstance() {
        if (instance == null) {
            synchronized (FriendShipBusiness.class) {
                if (instance == null) {
                    instance = new FriendShipBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * 重新读取 IM 好友列表
     */
    public void refresh() {
        // The map is cleared first so that removed friends disappear; a null list from the SDK
        // leaves the cache empty.
        friends.clear();
        List<TIMUserProfile> list = TIMFriendshipProxy.getInstance().getFriends();
        if (list != null) {
            addFriends(list);
        }
    }

    /**
     * 加入或更新好友资料
     */
    public void addFriends(List<TIMUserProfile> users) {
        for (TIMUserProfile user : users) {
            friends.put(user.getIdentifier(), new FriendProfile(user));
        }
    }

    /**
     * 非好友返回 null
     */
    public FriendProfile getProfile(String identify) {
        return friends.get(identify);
    }

    public boolean isFriend(String identify) {
        return friends.containsKey(identify);
    }

    /**
     * 服务器已解除好友关系后，删除本地资料
     */
    public void deleteFriend(String identify) {
        friends.remove(identify);
    }

    /**
     * 申请加好友，成功后给对方发送好友申请提示
     */
    public void addFriend(final String identify) {
        Map<String, String> params = new HashMap<>();
        params.put("toUser", identify);
        NettyClient.getInstance().sendMessage(new Request("friendadd", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                // When the reply fails the check, no notice message is sent.
                if (!BusinessUtil.checkResponse(result)) {
                    return;
                }
                // The notice is the JSON object {"cusType":"cusTip","tipType":"1"}, sent as a
                // custom element to the target's C2C conversation.
                JsonObject customObj = new JsonObject();
                customObj.addProperty("cusType", "cusTip");
                customObj.addProperty("tipType", "1");
                ConversationBusiness.getInstance().sendCustomMessage(TIMConversationType.C2C, identify, customObj.toString());
            }

            @Override
            public void onFail(int code) {

            }
        }));
    }
}
