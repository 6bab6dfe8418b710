/*
 * Deletes a friend on the server and then clears the local traces. After a code 1 reply it posts a
 * "del_friend" NotifyEvent on the default EventBus, removes the friend through FriendShipBusiness
 * and deletes the C2C conversation. Only after those three steps does it tell the view.
 */
package com.dravitro.module.message.presenter;

import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.iview.IFriendSettingView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.tencent.TIMConversationType;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FriendSettingPresenter {
    IFriendSettingView view;

    public FriendSettingPresenter(IFriendSettingView view) {
        this.view = view;
    }

    /**
     * userid is final because the listener uses it for every cleanup step.
     */
    public void deleteFriend(final String userid) {
        Map<String, String> params = new HashMap<>();
        params.put("toUser", userid);

        Request request = new Request("frienddelete", params, new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                BaseResponse baseResponse = new Gson().fromJson(s, BaseResponse.class);
                // Only code 1 starts the cleanup. Any other code leaves local data and the view
                // unchanged.
                if (baseResponse.code == 1) {
                    //删除好友列表和会话
                    LogUtils.i(s);
                    // The event is posted before the local friend entry and the conversation are
                    // removed.
                    EventBus.getDefault().post(new NotifyEvent<>("del_friend", userid));
                    FriendShipBusiness.getInstance().deleteFriend(userid);
                    ConversationBusiness.getInstance().delConversation(TIMConversationType.C2C, userid, true);
                    view.onDeleteFriend(userid);
                }
            }

            @Override
            public void onFail(int i) {

            }
        }, view.getClass().getSimpleName());

        NettyClient.getInstance().sendMessage(request);
    }
}
