/*
 * Serves as the static bridge between the Cocos2d-x Lua game and native Android code. Lua passes
 * function handles as ints, which are retained in static fields (0 means no handler) and released
 * when they are replaced or when the game closes. Native events reach Lua by posting to the Cocos
 * thread through ActivityManager.runCocosThread, while view, network and permission work is posted
 * with runAndroidThread. The set*Params builders write a JSON string with an "action" key into
 * gameUrl, which getGameUrl returns. closeCocos tears the session down, returns to a native screen
 * and runs any restart task queued by closeCocosByNative.
 */
package com.dravitro.fl.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.common.utils.UpgradeUtil;
import com.dravitro.fl.activity.LoginActivity;
import com.dravitro.fl.activity.SplashActivity;
import com.dravitro.fl.activity.WXLoginBindPhoneActivity;
import com.dravitro.fl.common.business.GvoiceBusinsess;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.helper.TTAdHelper;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.manager.PayManager;
import com.dravitro.fl.model.AutoExchangeInfo;
import com.dravitro.fl.response.JoinArenaResponse;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.ActivityManager;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.Constant;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.nettylib.netty.GameMessageListener;
import com.dravitro.nettylib.netty.MessageManager;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.dravitro.nettylib.netty.ShortTcpClient;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameBridge {


    /**
     * Lua handle notified by onGameSessionLoginSucc; retained in setSessionLoginListener and
     * released through closeListeners.
     */
    private static int sessionLoginListener;
    /**
     * Lua handle that receives server game messages; closeCocos releases it, while closeListeners
     * only zeroes it.
     */
    private static int recServerMsgListener;
    /**
     * The one listener this class registers with MessageManager; it forwards each message to
     * onReceiveGameMsg and is null when none is registered.
     */
    private static GameMessageListener gameMessageListener;
    /**
     * True while a game is in progress; enterGame skips adding the chat view while it is set, and
     * closeListeners and closeCocos clear it.
     */
    private static boolean isGaming;

    /**
     * Lua handle for the pending recharge flow; the fail and success callbacks call it, release it
     * and reset it to 0, so later results are ignored.
     */
    private static int sPayCallback;

    /**
     * 设置会话登录监听
     */
    public static void setSessionLoginListener(int handler) {
        // Drops the retain on the previous handler so that replacing it does not leave the old Lua
        // function pinned.
        if (sessionLoginListener != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(sessionLoginListener);
            sessionLoginListener = 0;
        }
        sessionLoginListener = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(sessionLoginListener);
    }

    /**
     * The handler is read when the task runs on the Cocos thread, so a listener cleared in the
     * meantime is skipped rather than called with a stale id.
     */
    public static void onGameSessionLoginSucc(final String data) {
        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {
                if (sessionLoginListener != 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sessionLoginListener, data);
                }
            }
        });
    }

    /**
     * 设置游戏里的回调函数
     */
    public static void setGameListener(int handler) {
        //如果回调存在，则移除回调函数的引用。
        if (recServerMsgListener != 0) {
            // The release happens directly on the calling thread here, unlike closeListeners,
            // which defers releases to the Cocos thread.
            Cocos2dxLuaJavaBridge.releaseLuaFunction(recServerMsgListener);
            recServerMsgListener = 0;
        }
        // Unregistering the old listener before a new one is created keeps at most one
        // GameMessageListener from this class registered.
        if (gameMessageListener != null) {
            MessageManager.getInstance().unregisterListener(gameMessageListener);
            gameMessageListener = null;
        }

        recServerMsgListener = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(recServerMsgListener);

        // Registration is posted to the Android thread, and the null check inside it stops a
        // second registration when two calls post tasks before the first task runs.
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                if (gameMessageListener == null) {
                    gameMessageListener = new GameMessageListener() {
                        @Override
                        public void callback(String message) {
                            GameBridge.onReceiveGameMsg(message);
                        }
                    };
                    MessageManager.getInstance().registerListener(gameMessageListener);
                }
            }
        });
    }


    /**
     * Delivery goes through the Android thread first and then the Cocos thread;
     * recServerMsgListener is read only at delivery, so messages arriving after closeCocos zeroes
     * it are dropped.
     */
    public static void onReceiveGameMsg(final String message) {
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                ActivityManager.getInstance().runCocosThread(new Runnable() {
                    @Override
                    public void run() {
                        if (recServerMsgListener != 0) {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(recServerMsgListener,
                                    message);
                        }
                    }
                });
            }
        });
    }


    /**
     * 发送消息
     *
     * @param method   请求接口
     * @param params   key=value&amp;key=value 格式的参数
     * @param callback lua回调接口
     */
    public static void request(final String method, final String params, final int callback) {
        // params uses key=value&key=value form and is turned into a map by str2Map; for example
        // "roomid=12&type=3" becomes {roomid=12, type=3}.
        Logger.w(method + " -->" + params);
        // The callback is retained before the asynchronous send so that the Lua function stays
        // valid until the success or failure callback hands it to CommonUtil with true as the last
        // argument.
        Cocos2dxLuaJavaBridge.retainLuaFunction(callback);

        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {

                // Sends over the shared NettyClient connection; the Request is tagged with the
                // simple name of CocosActivity.
                NettyClient.getInstance().sendMessage(new Request(method, str2Map(params), new ResponseListener() {
                    @Override
                    public void onSuccess(String message) {
                        CommonUtil.callbackCocos(callback, message, true);
                    }

                    @Override
                    public void onFail(int code) {
                        // Failure reaches Lua as key "method" with value "fail"; the numeric code
                        // is not passed on.
                        CommonUtil.callbackCocosJson(callback, "method", "fail", true);
                    }
                }, CocosActivity.class.getSimpleName()));
            }
        });

    }

    /**
     * 短链接请求
     */
    public static void shortTcpRequest(final String method, final String params, final int callback) {

        // Works the same way as request, but each call creates a new ShortTcpClient instead of
        // using the shared NettyClient, and the Request carries no tag.
        Cocos2dxLuaJavaBridge.retainLuaFunction(callback);

        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                new ShortTcpClient().request(new Request(method, str2Map(params), new ResponseListener() {
                    @Override
                    public void onSuccess(String message) {
                        CommonUtil.callbackCocos(callback, message, true);
                    }

                    @Override
                    public void onFail(int code) {
                        CommonUtil.callbackCocosJson(callback, "method", "fail", true);
                    }
                }));
            }
        });
    }


    /**
     * JSON describing how the game should start, written by setGameUrl and the set*Params
     * builders; whichever writes last wins.
     */
    private static String gameUrl;

    //设置进入游戏的参数
    public static void setGameUrl(String gameUrl) {
        GameBridge.gameUrl = gameUrl;
    }

    public static String getGameUrl() {
        return gameUrl;
    }


    /**
     * Requires the activity held by ActivityManager to be a CocosActivity; otherwise the cast
     * inside the Android-thread task throws ClassCastException.
     */
    public static void loadFinish() {
        Logger.i("游戏getVersion请求开始" + System.currentTimeMillis());
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            public void run() {
                ((CocosActivity) (ActivityManager.getInstance().getActivity())).removeLaunchImage();
            }
        });
    }


    /**
     * Adds the in-room chat view for the room and club on the Android thread. isGaming is read
     * when the task runs, so a game already marked as started gets no chat view.
     */
    public static void enterGame(final String roomId, final String roomType, final String clubId) {
        /**
         * 进入游戏直接创建一个游戏内的聊天组件
         */
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            public void run() {
                if (!isGaming) {
                    ((CocosActivity) (ActivityManager.getInstance().getActivity())).addChatView(roomId, roomType, clubId);
                }
            }
        });
    }

    // 进入比赛游戏直接创建一个游戏内的聊天组件
    public static void enterChallengeGame(final String pkId, final boolean isGaming) {
        // The isGaming parameter shadows the static field, so the check below uses the caller's
        // value and ignores the stored game status.
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            public void run() {
                if (!isGaming) {
                    ((CocosActivity) (ActivityManager.getInstance().getActivity())).addChatView(pkId);
                }
            }
        });
    }


    /**
     * Hides the chat view on the Android thread, the same view change setGameStatus(true) makes.
     */
    public static void gameStart() {
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            public void run() {
                //游戏开始，隐藏游戏聊天界面
                ((CocosActivity) (ActivityManager.getInstance().getActivity())).hideChatView();
            }
        });
    }

    public static void setGameStatus(boolean isGaming) {
        GameBridge.isGaming = isGaming;

        // Only a change to true touches the view; passing false just updates the flag and leaves
        // the chat view as it is.
        if (GameBridge.isGaming) {
            ActivityManager.getInstance().runAndroidThread(new Runnable() {
                public void run() {
                    //游戏开始，隐藏游戏聊天界面
                    ((CocosActivity) (ActivityManager.getInstance().getActivity())).hideChatView();
                }
            });
        }
    }

    public static boolean getGameStatus() {
        return isGaming;
    }

    /**
     * Task queued by closeCocosByNative; closeCocos runs it once at the end of teardown and then
     * clears it.
     */
    private static Runnable mCocosRestartRunnable;


    public static void closeCocos() {
        // Does nothing unless CocosActivity.isInRoom is set, so a repeated call after teardown
        // returns here.
        if (!CocosActivity.isInRoom) {
            return;
        }
        // The message handler is released and zeroed here before closeListeners runs, because
        // closeListeners only zeroes this field.
        Cocos2dxLuaJavaBridge.releaseLuaFunction(recServerMsgListener);
        recServerMsgListener = 0;

        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                // 牌局结束清空群id
                IMBridge.setPrivateGroupId("");
                // 释放群信息监听
                IMBridge.setPrivateGroupListener(0);

                CocosActivity.isInRoom = false;
                setGameStatus(false);
                closeListeners();
                // The topmost activity that is not the game decides which screen opens after the
                // game.
                Activity curActivity = ActivityStack.getInstance().getTopNotGameActivity();
                boolean isFinish = false;
                // When there is no such activity, or it is the splash, phone-binding or login
                // screen, HomeActivity is started and isFinish marks that screen to be finished
                // below.
                if (curActivity == null || SplashActivity.class.getName().equals(curActivity.getClass().getName()) || WXLoginBindPhoneActivity.class.getName().equals(curActivity.getClass().getName()) || LoginActivity.class.getName().equals(curActivity.getClass().getName())) {
                    // 如果此时栈顶的页面为启动或登录页面,则直接启动HomeActivity, 并finish掉该页面
                    Intent intent = new Intent(ActivityManager.getInstance().getActivity(), HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ActivityManager.getInstance().getActivity().startActivity(intent);
                    isFinish = true;

                } else if (curActivity.getClass().getName().equals(TransitionActivity.class.getName())) {
                    // A TransitionActivity on top is restarted through its own startActivity
                    // helper instead of opening HomeActivity.
                    TransitionActivity.startActivity(ActivityManager.getInstance().getActivity());

                } else {
                    // 其它情况，不需要销毁当前的Activity
                    Intent intent = new Intent(ActivityManager.getInstance().getActivity(), HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ActivityManager.getInstance().getActivity().startActivity(intent);
                }
                // curActivity is finished only in the first branch; the null check is needed
                // because that branch also covers the case with no activity.
                if (curActivity != null && isFinish) {
                    curActivity.finish();
                }
                ((CocosActivity) (ActivityManager.getInstance().getActivity())).hideChatView();

                //游戏重启
                if (mCocosRestartRunnable != null) {
                    // Runs after the listeners are closed and the screen switch has been started,
                    // so the restart begins from a torn-down session; nulling the field keeps it
                    // from running on a later close.
                    mCocosRestartRunnable.run();
                    mCocosRestartRunnable = null;
                }
            }
        });


    }


    /**
     * Lua handle that closeCocosByNative calls to ask the game to close; released and zeroed by
     * closeListeners.
     */
    private static int closeCocosResListener;

    public static void setCloseCocosResListener(int handler){

        if (closeCocosResListener != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(closeCocosResListener);
            closeCocosResListener = 0;
        }
        closeCocosResListener = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(closeCocosResListener);
    }
    /**
     * 关闭游戏
     */
    public static void closeCocosByNative(Runnable restartRunnable) {

        // Stored before Lua is asked to close; if no close handler is set, the runnable stays
        // queued until the next closeCocos.
        mCocosRestartRunnable=restartRunnable;
        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {

                if (closeCocosResListener!= 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(closeCocosResListener, "");
                }
            }
        });
    }



    /**
     * 获取用户信息
     */
    public static String getUserInfo() {
        // Returns an empty string when no user is logged in; otherwise it returns a JSON object of
        // the current user's fields.
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        if (userInfo == null) {
            return "";
        }
        JSONObject json = new JSONObject();

        // org.json's put removes a key whose value is null, so missing user fields are absent from
        // the result rather than set to null.
        try {
            json.put("userid", userInfo.userid);
            json.put("sessionid", userInfo.sessionid);
            json.put("headPic", userInfo.headPic);
            json.put("nickName", userInfo.nickName);
            json.put("phoneNo", userInfo.phoneNo);
            json.put("proxyStatus", userInfo.proxyStatus);
            json.put("sex", userInfo.sex);
            json.put("constellation", userInfo.getConstellation());
            json.put("remark", userInfo.remark);
            json.put("signature", userInfo.signature);
            json.put("sign", userInfo.sign);
            json.put("inviteCode", userInfo.inviteCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }


    /**
     * Returns the app version name from Constant.
     */
    public static String getNativeVersion() {
        return Constant.getVersionName();
    }


    /**
     * Builds a createroom request. For example, ("mj", "", rule, "2") gives
     * {"action":"createroom","gameType":"mj","ruleInfo":rule,"roomType":"2"}, with clubid left out
     * because it is empty. ruleInfo is stored as passed.
     */
    public static void setCreateRoomParams(String gameType, String clubId, Object ruleInfo, String roomType) {
        JSONObject joinRoomParams = new JSONObject();

        try {
            joinRoomParams.put("action", "createroom");
            joinRoomParams.put("gameType", gameType);
            if (!TextUtils.isEmpty(clubId))
                joinRoomParams.put("clubid", clubId);
            joinRoomParams.put("ruleInfo", ruleInfo);
            if (!StringUtil.isEmpty(roomType))
                joinRoomParams.put("roomType", roomType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(joinRoomParams.toString());

        setGameUrl(joinRoomParams.toString());

    }


    /**
     * Builds a joinroom request in which inviteCode and roomid are added only when non-empty, so a
     * join by invite code alone holds just action, gameType and inviteCode.
     */
    public static void setJoinRoomParams(String gameType, String inviteCode, String roomId) {
        JSONObject joinRoomParams = new JSONObject();

        try {
            joinRoomParams.put("action", "joinroom");
            joinRoomParams.put("gameType", gameType);
            if (!TextUtils.isEmpty(inviteCode)) {
                joinRoomParams.put("inviteCode", inviteCode);
            }
            if (!TextUtils.isEmpty(roomId)) {
                joinRoomParams.put("roomid", roomId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setGameUrl(joinRoomParams.toString());

    }


    public static void setReloadParams(String gameType, String roomId, String serverId, String roomType) {
        setGameUrl(getReloadParamsJson(gameType, roomId, serverId, roomType));
    }

    /**
     * Public, so callers can get the reload JSON without replacing gameUrl; every key is written,
     * except that null arguments are dropped by put.
     */
    public static String getReloadParamsJson(String gameType, String roomId, String serverId, String roomType) {
        JSONObject json = new JSONObject();

        try {
            json.put("action", "reload");
            json.put("gameType", gameType);
            json.put("roomid", roomId);
            json.put("serverid", serverId);
            json.put("roomType", roomType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    //参赛
    public static void setReloadPipeiParams(String gameType, String ruleInfo, String activityId) {

        JSONObject object = new JSONObject();
        try {
            // Resumes a match with action backMatch; ruleInfo is written as a plain string, not as
            // nested JSON.
            object.put("action", "backMatch");
            object.put("gameType", gameType);
            object.put("ruleInfo", ruleInfo);
            object.put("activityid", activityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setGameUrl(object.toString());
    }



    public static void setPKReloadParams(String gameType, String pkId) {
        setGameUrl(getPKReloadParamsJson(gameType, pkId));
    }

    /**
     * Builds the pkreload JSON for rejoining a challenge by pkid, without touching gameUrl.
     */
    public static String getPKReloadParamsJson(String gameType, String pkId) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "pkreload");
            object.put("gameType", gameType);
            object.put("pkid", pkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * 设置锦标赛重连数据
     */
    public static void setTournamentReloadParams(String gameType, int tournamentInfoId, int statusType, String ruleInfo) {
        setGameUrl(getTournamentReloadParamsJson(gameType, tournamentInfoId, statusType, ruleInfo));
    }

    /**
     * tournamentInfoId and statusType are written as JSON numbers, unlike the string ids in the
     * other builders.
     */
    private static String getTournamentReloadParamsJson(String gameType, int tournamentInfoId, int statusType, String ruleInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "tournamentreload");
            object.put("gameType", gameType);
            object.put("tournamentInfoId", tournamentInfoId);
            object.put("statusType", statusType);
            object.put("ruleInfo", ruleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Full replay form with room, game, start time and file; the two-argument overload below
     * writes only gameType and fileName.
     */
    public static void setReplayParams(String gameType, String roomid, String gameid, String startTime, String fileName) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "replay");
            object.put("gameType", gameType);
            object.put("roomid", roomid);
            object.put("gameid", gameid);
            object.put("startTime", startTime);
            object.put("fileName", fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setGameUrl(object.toString());
    }

    public static void setReplayParams(String gameType, String fileName) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "replay");
            object.put("gameType", gameType);
            object.put("fileName", fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setGameUrl(object.toString());
    }

    public static void setJoinChallengeParams(String action, String arenaid, String gameType, String gameName, String roomName, String pkId, String ruleInfo, String isQuick) {
        setGameUrl(getJoinChallengeParamsJson(action, arenaid, gameType, gameName, roomName, pkId, ruleInfo, isQuick));
    }

    /**
     * The action comes from the caller rather than being fixed; pkId is written under
     * "invitedPkid" and isQuick under "quickStart" as a string.
     */
    public static String getJoinChallengeParamsJson(String action, String arenaid, String gameType, String gameName,
                                                    String roomName, String pkId, String ruleInfo, String isQuick) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("arenaid", arenaid);
            jsonObject.put("gameType", gameType);
            jsonObject.put("gameName", gameName);
            jsonObject.put("roomName", roomName);
            jsonObject.put("invitedPkid", pkId);
            jsonObject.put("ruleInfo", ruleInfo);
            jsonObject.put("quickStart", isQuick);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }


    /**
     * cancelMatch and preJoin are written as JSON booleans, next to the startMatch action.
     */
    public static void setJoinMatchParams(String gameType, boolean cancelMatch, String activityId,
                                          boolean preJoin) {
        JSONObject joinRoomParams = new JSONObject();
        try {

            joinRoomParams.put("action", "startMatch");
            joinRoomParams.put("gameType", gameType);
            joinRoomParams.put("cancelMatch", cancelMatch);
            joinRoomParams.put("activityid", activityId);
            joinRoomParams.put("preJoin", preJoin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setGameUrl(joinRoomParams.toString());
    }


    /**
     * Continues round roundid with action continueMatch, carrying preJoin as a boolean.
     */
    public static void setContinueMatchParams(String roundid, String gameType, boolean preJoin) {
        JSONObject joinRoomParams = new JSONObject();
        try {

            joinRoomParams.put("action", "continueMatch");
            joinRoomParams.put("roundid", roundid);
            joinRoomParams.put("gameType", gameType);
            joinRoomParams.put("preJoin", preJoin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setGameUrl(joinRoomParams.toString());
    }


    /**
     * Uses action reviveMatch for the given round and game type.
     */
    public static void setUseCardMatchParams(String roundid, String gameType) {
        JSONObject joinRoomParams = new JSONObject();
        try {

            joinRoomParams.put("action", "reviveMatch");
            joinRoomParams.put("roundid", roundid);
            joinRoomParams.put("gameType", gameType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setGameUrl(joinRoomParams.toString());
    }


    /**
     * 游戏结束，清除监听
     */
    public static void closeListeners() {
        // Lua releases are deferred to the Cocos thread through releaseLuaOnCocos, and each field
        // is zeroed at once; the posted task still holds the old id because the handle is passed
        // by value.
        isGaming = false;
        releaseLuaOnCocos(sessionLoginListener);
        sessionLoginListener = 0;
        // recServerMsgListener is only zeroed here; closeCocos releases it beforehand.
        recServerMsgListener = 0;
        releaseLuaOnCocos(lianMaiListener);
        lianMaiListener = 0;
        // Unregisters the MessageManager listener so that no further server messages reach
        // onReceiveGameMsg.
        MessageManager.getInstance().unregisterListener(gameMessageListener);
        gameMessageListener = null;
        releaseLuaOnCocos(closeCocosResListener);
        closeCocosResListener=0;
    }

    /**
     * Skips handle 0, which marks an empty slot; the captured handler value is unaffected by the
     * caller zeroing its field afterwards.
     */
    private static void releaseLuaOnCocos(final int handler) {
        if (handler == 0) {
            return;
        }
        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.releaseLuaFunction(handler);
            }
        });
    }

    private static int joinListener;

    /**
     * Retains the handler without releasing any previous one, then calls it once right away with
     * an empty string through joinCallBack.
     */
    public static void setJoinListener(int handler) {
        joinListener = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(joinListener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                joinCallBack();
            }
        });
    }

    /**
     * Calls the join handler on the Cocos thread with an empty string; the handler is read when
     * the task runs.
     */
    public static void joinCallBack() {
        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {
                if (joinListener != 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(joinListener, "");
                }
            }
        });
    }

    /**
     * Lua handle for voice chat results, shared by openLianMai, closeLianMai, checkPermission
     * failures and lianMaiStatusCallBack; closeListeners releases it.
     */
    private static int lianMaiListener;



    /**
     * Replaces the voice handler and then, on the Android thread, joins the voice room only if
     * checkPermission passes. Otherwise checkPermission has already reported the failure to Lua
     * and nothing joins in this call.
     */
    public static void openLianMai(final String roomId, final int handler) {
        if (lianMaiListener != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(lianMaiListener);
        }
        lianMaiListener = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(lianMaiListener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                if (checkPermission(lianMaiListener)) {
                    GvoiceBusinsess.getInstance().joinTeamRoom(roomId);
                }
            }
        });
    }

    /**
     * Replaces the voice handler and leaves the voice room without any permission check.
     */
    public static void closeLianMai(final String roomId, final int handler) {
        if (lianMaiListener != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(lianMaiListener);
        }
        lianMaiListener = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(lianMaiListener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                GvoiceBusinsess.getInstance().quitRoom(roomId);
            }
        });
    }


    /**
     * Handles of 0 or below are ignored; otherwise key "status" goes to Lua with "open" or
     * "close", and the final flag is true only for close.
     */
    public static void lianMaiStatusCallBack(boolean isOpen) {
        if (lianMaiListener <= 0) {
            return;
        }

        CommonUtil.callbackCocosJson(lianMaiListener, "status", isOpen ? "open" : "close", !isOpen);
    }

    /**
     * 检查权限
     * 加入联麦之前需要判断
     *
     * @return true:有权限 false：无权限
     */
    public static boolean checkPermission(int handler) {
        // Request code passed to requestPermissions for either permission.
        int REQUEST_CODE_CONTACT = 1;
        //android 6.0 的时候需要动态申请权限
        String[] permissions = {
                Manifest.permission.MODIFY_AUDIO_SETTINGS
        };

        String[] somePermissions = {
                Manifest.permission.RECORD_AUDIO
        };
        // 验证是否许可修改音频设置权限
        int MyPermission = ContextCompat.checkSelfPermission(ActivityManager.getInstance().getActivity(),
                Manifest.permission.MODIFY_AUDIO_SETTINGS);

        // MODIFY_AUDIO_SETTINGS is checked first. If it is missing, only that permission is
        // requested, Lua gets a fail result, and RECORD_AUDIO is not checked in this call.
        if (MyPermission != PackageManager.PERMISSION_GRANTED) {
            //没有该权限
            ActivityCompat.requestPermissions(ActivityManager.getInstance().getActivity(), permissions, REQUEST_CODE_CONTACT);
            CommonUtil.callbackCocosJson(handler, "method", "fail", true);
            return false;
        }
        // 验证是否许可录音权限
        int RecordPermission = ContextCompat.checkSelfPermission(ActivityManager.getInstance().getActivity(),
                Manifest.permission.RECORD_AUDIO);
        // Reached only when audio settings are granted; a missing RECORD_AUDIO is requested and
        // reported as a fail, so true means both permissions are granted.
        if (RecordPermission != PackageManager.PERMISSION_GRANTED) {
            //没有该权限
            ActivityCompat.requestPermissions(ActivityManager.getInstance().getActivity(), somePermissions, REQUEST_CODE_CONTACT);
            CommonUtil.callbackCocosJson(handler, "method", "fail", true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param param String类型的参数
     * @return 将传入的param转换为Map
     */
    private static Map<String, String> str2Map(String param) {
        // Splits on "&" and then "=", keeping only items that give exactly two parts.
        // "a=1&b=&c=2=3&a=4" gives {a=4}: "b=" splits to one part, "c=2=3" splits to three, and
        // the later "a" overwrites the earlier one. An empty string gives an empty map.
        Map<String, String> map = new HashMap<>();
        String[] items = param.split("&");
        for (String item : items) {
            String[] kv = item.split("=");
            if (kv.length == 2) {
                map.put(kv[0], kv[1]);
            }
        }
        return map;
    }


    /**
     * Retains the close handler and reports the click to /ad/clickad with extra and gametype; the
     * reward video loads only after a successful response, and the handler is called only when the
     * video closes.
     */
    public static void showad(final String codeId, final String extra, final String gameType, final int onVideoCloseListener) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(onVideoCloseListener);


        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {

                Map<String, Object> params = new HashMap<>();
                params.put("extra", extra);
                params.put("gametype", gameType);
                HttpClient.getInstance().request("/ad/clickad", params, new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String response) {
                        // On a rejected response, a missing activity or a request failure, the
                        // handler is released without being called, so Lua gets no result in those
                        // cases.
                        if(!BusinessUtil.checkResponse(response)){
                            releaseLuaOnCocos(onVideoCloseListener);
                            return;
                        }
                        Cocos2dxActivity activity = ActivityManager.getInstance().getActivity();
                        if (activity != null) {

                            // Set while the ad is shown and cleared in onVideoClose.
                            CocosActivity.launchActivityFromCocos = true;
                            new TTAdHelper().loadRewardAd(activity, codeId, extra, 2, new TTAdHelper.VideoAdListener() {
                                @Override
                                public void onVideoComplete() {

                                }

                                @Override
                                public void onVideoClose() {
                                    CocosActivity.launchActivityFromCocos = false;
                                    ActivityManager.getInstance().runCocosThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Calls Lua with an empty string and then releases the
                                            // handle, matching the retain made when showad
                                            // started.
                                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(onVideoCloseListener, "");
                                            Cocos2dxLuaJavaBridge.releaseLuaFunction(onVideoCloseListener);
                                        }
                                    });
                                }
                            });

                        } else {
                            releaseLuaOnCocos(onVideoCloseListener);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        releaseLuaOnCocos(onVideoCloseListener);
                    }
                }, "");
            }
        });


    }


    /**
     * Only one pay callback is held at a time; it is retained here and released by whichever of
     * the fail or success callbacks reaches the Cocos thread first.
     */
    public static void showRechargeView(final String jsonString, int payCallback) {

        sPayCallback = payCallback;
        Cocos2dxLuaJavaBridge.retainLuaFunction(sPayCallback);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Any exception, including malformed JSON or a missing data field, ends in the
                    // fail callback instead of opening the pay flow.
                    JoinArenaResponse response = new Gson().fromJson(jsonString, JoinArenaResponse.class);
                    AutoExchangeInfo autoExchangeInfoWxApp = response.data.autoExchangeInfoWxApp;
                    // Only cancellation is reported from here; success reaches Lua through
                    // onRechargeSuccessCallBackLua.
                    PayManager.onChallengeCoinsNotEnough(ActivityManager.getInstance().getActivity(),
                            autoExchangeInfoWxApp,
                            null,
                            new PayManager.OnPayListener() {
                                @Override
                                public void onCancel() {
                                    onRechargeFailCallBackLua("取消充值或兑换金币");

                                }
                            });
                } catch (Exception e) {
                    onRechargeFailCallBackLua("充值或兑换金币失败");
                }
            }
        });
    }

    /**
     * Sends {"code":0,"errmsg":msg} to the pending pay callback, then releases and clears it;
     * returns early when no callback is pending.
     */
    public static void onRechargeFailCallBackLua(String msg) {

        if (sPayCallback == 0) {
            return;
        }

        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("code", 0);
            jsonObject.put("errmsg", msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // sPayCallback is read again when the task runs on the Cocos thread, which is also where
        // it is released and reset.
        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sPayCallback, jsonObject.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(sPayCallback);
                sPayCallback = 0;
            }
        });

    }


    /**
     * Works like onRechargeFailCallBackLua but sends {"code":1,"errmsg":""}; once a result has
     * been delivered, the callback is 0 and later calls return early.
     */
    public static void onRechargeSuccessCallBackLua() {

        if (sPayCallback == 0) {
            return;
        }

        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("code", 1);
            jsonObject.put("errmsg", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sPayCallback, jsonObject.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(sPayCallback);
                sPayCallback = 0;
            }
        });

    }


    /**
     * Shows the upgrade dialog on the Android thread, passing true as its second argument along
     * with the new version and the package URL.
     */
    public static void needForceUpdate(final String newVersion, final String apkUrl) {
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                UpgradeUtil.showUpgradeDialog(ActivityManager.getInstance().getActivity(), true, newVersion, apkUrl);
            }
        });

    }



}
