/*
 * Turns IM SDK refresh callbacks into Observable notifications. The single instance registers
 * itself with TIMManager when first created, and both callbacks notify every observer without an
 * argument, so observers must reload data themselves.
 */
package com.dravitro.module.message.event;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;

import java.util.List;
import java.util.Observable;

/**
 * IM 数据刷新通知（登录后会话、消息同步完成时）
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    private static volatile RefreshEvent instance;

    private RefreshEvent() {
        TIMManager.getInstance().setRefreshListener(this);
    }

    public static RefreshEvent getInstance() {
        if (instance == null) {
            synchronized (RefreshEvent.class) {
                if (instance == null) {
                    instance = new RefreshEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public void onRefresh() {
        // setChanged must come first, otherwise Observable.notifyObservers skips the call.
        setChanged();
        notifyObservers();
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        setChanged();
        notifyObservers();
    }
}
