/*
 * Restores a user's unfinished game after a session login on the socket connection. sessionRoomId
 * sends the stored user, session and channel identifiers as a "sessionlogin" request. A successful
 * reply is parsed into a LoginResponse and passed, with the activity currently on top, to
 * sessionLoginSucc. That method checks the reply's room, PK, system-status and award sections in
 * that order and opens the matching game screen. It does this either by routing to the web game
 * page with start parameters or by storing reload parameters on GameBridge and launching the
 * transition activity.
 */
package com.dravitro.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.common.ui.X5WebActivity;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.response.LoginResponse;
import com.dravitro.fl.util.ChannelUtil;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BusinessManager {

    public static void sessionRoomId(){
        Map<String, String> params = new HashMap<>();
        // All identifiers are read from preferences with the Netty client's context rather than a
        // caller-supplied one.
        params.put("userid", UserInfoPrefrence.getUserID(NettyClient.getInstance().getContext()));
        params.put("sessionid", UserInfoPrefrence.getClientSessionID(NettyClient.getInstance().getContext()));
        params.put("changeFlag", "false");
        params.put("channelid", ChannelUtil.getChannelId(NettyClient.getInstance().getContext()));

        NettyClient.getInstance().sendMessage(new Request("sessionlogin", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Replies rejected by BusinessUtil.checkResponse are dropped with no parsing and
                // no navigation.
                if (!BusinessUtil.checkResponse(response)) return;
                LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);
                // The restore starts from whatever activity ActivityStack reports as current when
                // the reply arrives.
                sessionLoginSucc(ActivityStack.getInstance().currentActivity(),loginResponse);
            }

            // A failed request is ignored: there is no retry and no navigation.
            @Override
            public void onFail(int code) {
            }
        }));
    }

    /**
     * 重连开房间
     */
    public static void sessionLoginSucc(Activity activity, final LoginResponse response) {
        // Only one branch runs. gamingRoomInfo wins over pkInfo, which wins over a system status
        // of type 1, which wins over awardInfo; a reply with none of these does nothing.
        if (response.gamingRoomInfo != null) {

            final String gameType = response.gamingRoomInfo.gameType;
            // An empty gameType ends the restore here, even if later sections such as pkInfo are
            // also present, because the branches are chained with else-if.
            if(TextUtils.isEmpty(gameType)){
                return;
            }
            final String gameCategory = response.gamingRoomInfo.gameCategory;
            // Example: roomType "3" with gameCategory "2" routes to the web game page. roomType
            // "3" with category "1" falls through, so gameType "s-x" takes the next branch and
            // gameType "x" the last one.
            if ("3".equals(response.gamingRoomInfo.roomType) && gameCategory != null && ("2".equals(gameCategory))) {
                String url = NetworkConfig.getSmallGameUrl(response.gamingRoomInfo.gameType);
                // The start parameters are built as JSON from game type, room id, server id and
                // room type, then passed to the web game route as a string extra next to the URL.
                String paramsJson = GameBridge.getReloadParamsJson(response.gamingRoomInfo.gameType, response.gamingRoomInfo.roomid, response.gamingRoomInfo.serverid, response.gamingRoomInfo.roomType);
                ARouter.getInstance().build("/game/webGame")
                        .withString("url",url)
                        .withString("startParams",paramsJson)
                        .withString("gameType", gameType)
                        .navigation();

            } else if (gameType.startsWith("s-")) {
                // Mini games ("s-" types) reopen the stored gameAddress in the web activity,
                // with appAction "reload".
                Intent intent = new Intent(activity, X5WebActivity.class);
                intent.putExtra("url", response.gamingRoomInfo.gameAddress);
                intent.putExtra("appAction", "reload");
                activity.startActivity(intent);
            } else {
                // The reload parameters are stored on GameBridge before the transition activity
                // starts; the start call itself is given only the activity.
                GameBridge.setReloadParams(response.gamingRoomInfo.gameType, response.gamingRoomInfo.roomid, response.gamingRoomInfo.serverid, response.gamingRoomInfo.roomType);
                TransitionActivity.startActivity(activity);
            }

        } else if (response.pkInfo != null) {

            final String gameType = response.pkInfo.gameType;
            if(TextUtils.isEmpty(gameType)){
                return;
            }

            final String gameCategory = response.pkInfo.gameCategory;
            // Unlike the room branch, PK replies are split by gameCategory alone, with no room
            // type check.
            if (gameCategory != null && ("2".equals(gameCategory))) {
                // Home is routed first, and the web game route is only built inside onArrival,
                // after ARouter reports arrival at home; response is final so the callback can
                // read it.
                ARouter.getInstance()
                        .build(Uri.parse("/home/home"))
                        .navigation(activity, new NavCallback() {

                            @Override
                            public void onArrival(Postcard postcard) {
                                String url = NetworkConfig.getSmallGameUrl(response.pkInfo.gameType);
                                // PK reloads identify the match by pkid only, with no room or
                                // server id.
                                String paramsJson = GameBridge.getPKReloadParamsJson(response.pkInfo.gameType, response.pkInfo.pkid);
                                ARouter.getInstance().build("/game/webGame")
                                        .withString("url",url)
                                        .withString("startParams",paramsJson)
                                        .withString("gameType", gameType)
                                        .navigation();
                            }
                        });
            } else {
                GameBridge.setPKReloadParams(response.pkInfo.gameType, response.pkInfo.pkid);
                TransitionActivity.startActivity(activity);
            }

        } else if (response.userSysStatus != null && response.userSysStatus.userSysStatusData != null && response.userSysStatus.statusType == 1) {
            LoginResponse.UserSysStatusData userSysStatusData = response.userSysStatus.userSysStatusData;
            if(TextUtils.isEmpty(response.userSysStatus.userSysStatusData.gameType)){
                return;
            }

            // statusType is passed on too, so the receiver always gets 1 from this branch.
            GameBridge.setTournamentReloadParams(userSysStatusData.gameType, userSysStatusData.tournamentInfoId,
                    response.userSysStatus.statusType, userSysStatusData.ruleInfo);
            TransitionActivity.startActivity(activity);
        } else if (response.awardInfo != null) {
            if(TextUtils.isEmpty(response.awardInfo.gameType)){
                return;
            }
            // Award replies are restored from game type, rule info and activity id, then the same
            // transition activity is started.
            GameBridge.setReloadPipeiParams(response.awardInfo.gameType, response.awardInfo.ruleInfo, response.awardInfo.activityid);
            TransitionActivity.startActivity(activity);
        }
    }
}
