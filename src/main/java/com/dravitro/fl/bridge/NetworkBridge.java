/*
 * Exposes static entry points that Lua code in a Cocos2d-x game calls to reach Java services: game
 * entry data, the user id, exit, server requests and pushed messages. Lua functions arrive as
 * integer handles, which are retained before Java keeps them and released once they are no longer
 * needed. One handle at a time, held in sReceiveMsgCallback, receives every pushed game message.
 * setGameListener must run first for messages from MessageManager to reach that handle. Replies
 * and pushes are moved onto the Cocos thread before any Lua function is called.
 */
package com.dravitro.fl.bridge;

import com.dravitro.fl.data.event.ExitGameEvent;
import com.dravitro.fl.manager.GameInfoManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.GameInfo;
import com.dravitro.fl.util.ActivityManager;
import com.dravitro.nettylib.netty.GameMessageListener;
import com.dravitro.nettylib.netty.MessageManager;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.greenrobot.eventbus.EventBus;

public class NetworkBridge implements GameMessageListener {
    // 消息回调
    private static volatile int          sReceiveMsgCallback = 0;
    /**
     * Created and registered with MessageManager only on the first setGameListener call. Later
     * calls only swap the Lua handle.
     */
    private static GameMessageListener gameMessageListener;

    /**
     * 获取游戏进入参数GameInfo
     */
    public static String getGameInfo() {
        GameInfo gameInfo = GameInfoManager.getInstance().getGameInfo();
        if (null != gameInfo){
            return new Gson().toJson(gameInfo, GameInfo.class);
        }
        // An empty string rather than null, so Lua always gets a string even when no GameInfo is
        // set.
        return "";
    }

    public static void setGameListener(final int handler) {
        // The new handle is retained before the old one is released. If the handle passed in is
        // the one already stored, its count therefore never drops to zero in between.
        Cocos2dxLuaJavaBridge.retainLuaFunction(handler);
        int old = sReceiveMsgCallback;
        sReceiveMsgCallback = handler;
        if (old != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(old);
        }

        if(gameMessageListener==null){
            gameMessageListener = new GameMessageListener() {
                @Override
                public void callback(String msg) {
                    onReceiveGameMsg(msg);
                }
            };
            MessageManager.getInstance().registerListener(gameMessageListener);
        }
    }

    public static void onReceiveGameMsg(final String msg) {
        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {
                // The handle is read when the Runnable runs, not when it is posted. A message
                // queued before removeOnReceiveMsgListener is therefore dropped.
                if (sReceiveMsgCallback != 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sReceiveMsgCallback, msg);
                }
            }
        });
    }

    public static void request(String url, String param, final int callback) {
        // Retained here and released exactly once: after delivering data on success, or without
        // any call on failure. The Lua side hears nothing when a request fails.
        Cocos2dxLuaJavaBridge.retainLuaFunction(callback);
        NettyClient.getInstance().sendMessage(new Request(url, str2Map(param), new ResponseListener() {
            @Override
            public void onSuccess(final String data) {
                ActivityManager.getInstance().runCocosThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, data);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                    }
                });
            }

            @Override
            public void onFail(int errorCode) {
                ActivityManager.getInstance().runCocosThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                    }
                });
            }
        }));
    }

    public static void setOnReceiveMsgListener(final int handler) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(handler);
        int old = sReceiveMsgCallback;
        sReceiveMsgCallback = handler;
        if (old != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(old);
        }
    }

    public static void removeOnReceiveMsgListener() {
        if (sReceiveMsgCallback != 0) {
            // We need to release the luaCallbackFun
            Cocos2dxLuaJavaBridge.releaseLuaFunction(sReceiveMsgCallback);
            sReceiveMsgCallback = 0;
        }
    }

    /**
     *退出游戏
     */
    public static void exitGame() {
        EventBus.getDefault().post(new ExitGameEvent());
    }

    /**
     * 获取本地userid
     */
    public static String getUserId() {
        return LoginManager.getInstance().getCurUserInfo().userid;
    }
    /**
     * Parses query-style text such as "a=1&b=2" into {a=1, b=2}. Pairs without exactly one '=' are
     * skipped, so "c=1=2", "d" and "e=" are all dropped; split drops the trailing empty part of
     * "e=". A repeated key keeps its last value, and a null string throws NullPointerException.
     */
    private static Map<String, String> str2Map(String str) {
        Map<String, String> map = new HashMap<>();
        String[] params = str.split("&");
        for (String param : params) {
            String[] p = param.split("=");
            if (p.length == 2) {
                map.put(p[0], p[1]);
            }
        }
        return map;
    }

    /**
     * Instances add nothing here; messages reach Lua through the static listener built in
     * setGameListener.
     */
    @Override
    public void callback(String msg) {

    }
}
