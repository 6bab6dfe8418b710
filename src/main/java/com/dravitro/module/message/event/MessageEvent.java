/*
 * A singleton Observable that registers itself as the IM SDK's message listener when first
 * created. Each incoming message is passed to onNewMessage, which notifies observers such as
 * ConversationBusiness.
 */
package com.dravitro.module.message.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Observable;

/**
 * 消息通知：IM 收到的新消息和本地发出的消息都经这里通知观察者，
 * 并以 new_message 事件发到 EventBus
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static volatile MessageEvent instance;

    private MessageEvent() {
        //注册消息监听
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageEvent getInstance() {
        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage item : list) {
            onNewMessage(item);
        }
        return false;
    }

    /**
     * 通知新消息，null 表示只刷新
     */
    public void onNewMessage(TIMMessage message) {
        // Observable.notifyObservers does nothing unless the changed flag is set, and the flag is
        // cleared again after observers are notified.
        setChanged();
        notifyObservers(message);
        // A null message still reaches observers but posts no NEW_MESSAGE event.
        if (message != null) {
            EventBus.getDefault().post(new NotifyEvent<>(NotifyEvent.NEW_MESSAGE, message));
        }
    }
}
