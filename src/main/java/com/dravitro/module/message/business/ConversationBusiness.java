/*
 * Keeps an in-memory list of one-to-one and group conversations in a singleton that observes
 * MessageEvent and RefreshEvent. A RefreshEvent rebuilds the list from the IM SDK and then fills
 * in each conversation's latest message asynchronously. A MessageEvent that carries a message
 * moves it into its conversation and creates the conversation if none exists. Each change re-sorts
 * the list by Conversation's natural order and posts CONVERSATION_REFRESH and MESSAGE_UNREAD_NUMS
 * on EventBus. Outgoing custom and voice messages are pushed through MessageEvent before the send
 * completes.
 */
package com.dravitro.module.message.business;

import com.dravitro.fl.bridge.IMBridge;
import com.dravitro.fl.model.TIMType;
import com.dravitro.module.message.event.MessageEvent;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.event.RefreshEvent;
import com.dravitro.module.message.model.Conversation;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 会话业务类：维护会话列表（单聊和群聊），随新消息更新最后一条消息和未读数
 */
public class ConversationBusiness implements Observer {

    /**
     * Created lazily with double-checked locking; volatile ensures a thread that sees a non-null
     * instance also sees the fully constructed object.
     */
    private static volatile ConversationBusiness instance;

    private List<Conversation> conversationList = new LinkedList<>();

    /**
     * Observers are registered here, so events before the first getInstance call never reach this
     * list.
     */
    private ConversationBusiness() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
    }

    public static ConversationBusiness getInstance() {
        if (instance == null) {
            synchronized (ConversationBusiness.class) {
                if (instance == null) {
                    instance = new ConversationBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * 从 IM 重新读取会话列表，并取每个会话的最后一条消息
     */
    public void refresh() {
        // The list is cleared and refilled in one pass, and the final notifyChanged reports
        // conversations that have no last message yet. Each getMessage(1) reply later sets the
        // message, re-sorts and notifies again, so refreshing n conversations can post up to n + 1
        // rounds of events.
        conversationList.clear();
        for (TIMConversation item : TIMManager.getInstance().getConversionList()) {
            //只显示单聊和群聊
            if (item.getType() != TIMConversationType.C2C && item.getType() != TIMConversationType.Group) {
                continue;
            }
            final Conversation conversation = new Conversation(item);
            conversationList.add(conversation);
            item.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> msgs) {
                    // An error or an empty history leaves that conversation without a message and
                    // triggers no extra notification.
                    if (msgs.size() > 0) {
                        conversation.setMessage(msgs.get(0));
                        Collections.sort(conversationList);
                        notifyChanged();
                    }
                }
            });
        }
        notifyChanged();
    }

    /**
     * 会话列表，最新的在前
     */
    public List<Conversation> getConversationList() {
        // Returns the live field, so callers see later re-sorts, additions and removals.
        return conversationList;
    }

    /**
     * 没有该会话时返回 null
     */
    public Conversation getConversation(String identify) {
        for (Conversation conversation : conversationList) {
            // Matches on identifier alone, so when a C2C and a group conversation share an
            // identifier, the one earlier in sort order is returned.
            if (conversation.getIdentify().equals(identify)) {
                return conversation;
            }
        }
        return null;
    }

    public void delConversation(TIMConversationType type, String identify) {
        delConversation(type, identify, false);
    }

    /**
     * 删除会话
     *
     * @param deleteMessage 是否同时删除本地消息
     */
    public void delConversation(TIMConversationType type, String identify, boolean deleteMessage) {
        if (deleteMessage) {
            TIMManager.getInstance().deleteConversationAndLocalMsgs(type, identify);
        } else {
            TIMManager.getInstance().deleteConversation(type, identify);
        }
        // Removes at most the first entry with the same type and identifier; notifyChanged runs
        // even when nothing matched.
        Iterator<Conversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            if (conversation.getType() == type && conversation.getIdentify().equals(identify)) {
                iterator.remove();
                break;
            }
        }
        notifyChanged();
    }

    /**
     * 发送自定义消息（json）
     */
    public void sendCustomMessage(TIMConversationType type, String identify, String json) {
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The JSON string is encoded with the platform default charset by String.getBytes().
        elem.setData(json.getBytes());
        message.addElement(elem);
        sendMessage(type, identify, message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // On failure the error code goes only to LoginBusiness.checkTIMStatus.
                LoginBusiness.checkTIMStatus(code);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // Notifying with null makes observers run, but update here ignores null data and
                // MessageEvent posts no NEW_MESSAGE event for it.
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
    }

    /**
     * cocos 发送语音消息，结果回调给 listener
     *
     * @param type cocos 的会话类型
     */
    public void sendVoiceMessage(long duration, String path, String identify, int type, final int listener) {
        TIMMessage message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
        // The cocos integer type is mapped to an SDK conversation type, and the listener id is
        // handed back to IMBridge on both success and failure.
        sendMessage(TIMType.intToConversationType(type), identify, message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                IMBridge.sendFailCallBackLua(listener, code, desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                IMBridge.sendSuccessCallBackLua(listener);
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
    }

    /**
     * 发送消息，发送前先通知界面显示
     */
    private void sendMessage(TIMConversationType type, String identify, TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        // The message is announced through MessageEvent right after sending starts, so
        // updateLastMessage places it in its conversation before the send callback arrives.
        TIMManager.getInstance().getConversation(type, identify).sendMessage(message, callBack);
        MessageEvent.getInstance().onNewMessage(message);
    }

    /**
     * 全部会话未读数
     */
    public int getTotalUnReadNum() {
        // Counts C2C and group conversations alike; for example, 2 unread in a C2C and 3 in a
        // group give 5 here but 2 from getC2CUnReadNum.
        int num = 0;
        for (Conversation conversation : conversationList) {
            num += conversation.getUnReadNum();
        }
        return num;
    }

    /**
     * 单聊未读数
     */
    public long getC2CUnReadNum() {
        long num = 0;
        for (Conversation conversation : conversationList) {
            if (conversation.getType() == TIMConversationType.C2C) {
                num += conversation.getUnReadNum();
            }
        }
        return num;
    }

    /**
     * 全部会话设为已读
     */
    public void readAllConversation() {
        for (Conversation conversation : conversationList) {
            conversation.readAllMessages();
        }
        // Only the unread count event is posted here, because marking messages read changes no
        // conversation's order or last message.
        EventBus.getDefault().post(new NotifyEvent<>(NotifyEvent.MESSAGE_UNREAD_NUMS));
    }

    @Override
    public void update(Observable observable, Object data) {
        // A MessageEvent with null data is ignored, while any RefreshEvent rebuilds the whole
        // list.
        if (observable instanceof MessageEvent) {
            if (data != null) {
                updateLastMessage((TIMMessage) data);
            }
        } else if (observable instanceof RefreshEvent) {
            refresh();
        }
    }

    /**
     * 新消息放到所属会话，没有该会话时新建
     */
    private void updateLastMessage(TIMMessage message) {
        TIMConversation timConversation = message.getConversation();
        // Uses the same type filter as refresh, so other conversation kinds never enter the list
        // through new messages.
        if (timConversation.getType() != TIMConversationType.C2C && timConversation.getType() != TIMConversationType.Group) {
            return;
        }
        Conversation conversation = null;
        for (Conversation item : conversationList) {
            // Matches on both type and peer identifier, unlike getConversation, so a group and a
            // C2C with the same identifier stay separate.
            if (item.getType() == timConversation.getType() && item.getIdentify().equals(timConversation.getPeer())) {
                conversation = item;
                break;
            }
        }
        if (conversation == null) {
            conversation = new Conversation(timConversation);
            conversationList.add(conversation);
        }
        conversation.setMessage(message);
        // Re-sorting after setMessage moves the updated conversation to the position its new last
        // message gives it.
        Collections.sort(conversationList);
        notifyChanged();
    }

    /**
     * 通知会话列表和未读数变化
     */
    private void notifyChanged() {
        EventBus.getDefault().post(new NotifyEvent<>(NotifyEvent.CONVERSATION_REFRESH));
        EventBus.getDefault().post(new NotifyEvent<>(NotifyEvent.MESSAGE_UNREAD_NUMS));
    }
}
