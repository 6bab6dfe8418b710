/*
 * Routes each server push that NettyClient hands over on the main thread to one of three listener
 * lists, judged by content. A string that parses as a JSON object with a respInfo key goes only to
 * the notify listeners. Any other string goes to the game listeners and then to the small-game
 * listeners. Each listener type has its own register and unregister pair.
 */
package com.dravitro.nettylib.netty;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器推送分发，在主线程回调。
 * 带 "respInfo" 的是通知消息，交给通知监听；其余是游戏消息，交给游戏和小游戏监听。
 */
public class MessageManager {

    private static MessageManager mInstance = new MessageManager();

    private List<GameMessageListener> mGameListeners = new ArrayList<>();
    private List<SmallGameMessageListener> mSmallGameListeners = new ArrayList<>();
    private List<NotifyMessageListener> mNotifyListeners = new ArrayList<>();

    public static MessageManager getInstance() {
        return mInstance;
    }

    private MessageManager() {
    }

    public void registerListener(GameMessageListener listener) {
        mGameListeners.add(listener);
    }

    public void unregisterListener(GameMessageListener listener) {
        mGameListeners.remove(listener);
    }

    public void registerListener(SmallGameMessageListener listener) {
        mSmallGameListeners.add(listener);
    }

    public void unregisterListener(SmallGameMessageListener listener) {
        mSmallGameListeners.remove(listener);
    }

    public void registerListener(NotifyMessageListener listener) {
        mNotifyListeners.add(listener);
    }

    public void unregisterListener(NotifyMessageListener listener) {
        mNotifyListeners.remove(listener);
    }

    void dispatchMessage(String message) {
        boolean notify;
        try {
            // Text that is not a JSON object, such as a JSON array or plain text, throws here and
            // is treated as a game message.
            notify = new JSONObject(message).has("respInfo");
        } catch (JSONException e) {
            notify = false;
        }
        if (notify) {
            // Each loop iterates a copy, so a listener may unregister during its callback; a
            // listener registered twice is called twice.
            for (NotifyMessageListener listener : new ArrayList<>(mNotifyListeners)) {
                listener.callback(message);
            }
            return;
        }
        for (GameMessageListener listener : new ArrayList<>(mGameListeners)) {
            listener.callback(message);
        }
        for (SmallGameMessageListener listener : new ArrayList<>(mSmallGameListeners)) {
            listener.callback(message);
        }
    }
}
