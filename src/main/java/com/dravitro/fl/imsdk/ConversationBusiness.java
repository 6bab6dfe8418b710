/*
 * Keeps a shared cache of chat conversations from the Tencent IM SDK and serves it to the game
 * side as lists, JSON objects, deletion results and an unread total. getConversationList rebuilds
 * the cache from the SDK's conversation list, leaving out system conversations, and asks each kept
 * conversation for one message. Those replies arrive through callbacks and go to
 * refreshLocalConversation, which reinserts the matching entry with its new last message and
 * re-sorts the list. deleteConversation and getTotalUnreadNum only read or trim that cache, so
 * they see nothing until getConversationList has filled it.
 */
package com.dravitro.fl.imsdk;

import com.dravitro.fl.model.Conversation;
import com.dravitro.fl.model.MessageFactory;
import com.dravitro.fl.model.NormalConversation;
import com.dravitro.fl.model.TIMType;
import com.dravitro.fl.util.CommonUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话业务逻辑类
 */
public class ConversationBusiness {

    private static final String TAG = ConversationBusiness.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile ConversationBusiness instance;

    /**
     * 获取会话管理类实例
     */
    public static ConversationBusiness getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ConversationBusiness.class){
                if (instance == null){
                    instance = new ConversationBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so every caller shares one cache; getLocalConversationList returns this same list
     * object, so later refreshes show up in it.
     */
    private static List<Conversation> conversationList = new LinkedList<>();

    /**
     * Appending "" turns each value into text, so a null field becomes the string "null" rather
     * than a missing key; only conversationType stays numeric through TIMType. A JSONException is
     * printed and the partly filled object is still returned.
     */
    public static JSONObject conversationToJSON(Conversation conversation){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("identify",conversation.getIdentify()+"");
            jsonObject.put("conversationType", TIMType.conversationTypeToInt(conversation.getConversationType()));
            jsonObject.put("lastMessage",conversation.getLastMessageSummary()+"");
            jsonObject.put("sender",conversation.getLastMessageSender()+"");
            jsonObject.put("time",conversation.getLastMessageTime()+"");
            jsonObject.put("unReadNum",conversation.getUnreadNum()+"");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 返回本地缓存的会话列表
     */
    public List<Conversation> getLocalConversationList(){
        return conversationList;
    }

    /**
     * 获取会话列表
     */
    public List<Conversation> getConversationList(){
        List<TIMConversation> timConversations = TIMManager.getInstance().getConversionList();
        List<TIMConversation> timConversationList = new ArrayList<>();
        for (TIMConversation item:timConversations){
            //不显示系统消息
            if (item.getType() != TIMConversationType.System){
                timConversationList.add(item);
                // Asks for one message per kept conversation; the reply is asynchronous and
                // updates the cached entry through refreshLocalConversation.
                item.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG,"get message error"+desc);
                    }
                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {
                        // An empty reply leaves the entry without a refreshed last message.
                        if (msgs.size() > 0) {
                            refreshLocalConversation(msgs.get(0), true);
                        }
                    }
                });
            }
        }
        conversationList.clear();
        for (TIMConversation item: timConversationList){
            // Only C2C and Group conversations are wrapped; any other type that passed the filter
            // is dropped, as there is no default branch.
            switch (item.getType()){
                case C2C:
                case Group:
                    conversationList.add(new NormalConversation(item));
                    break;
            }
        }
        return conversationList;
    }

    /**
     * 刷新会话
     * @param message 需要刷新的消息
     * @param forceTop 未使用
     */
    public void refreshLocalConversation(TIMMessage message, boolean forceTop){
        if (message == null){
            return;
        }
        //不显示系统消息会话
        if (message.getConversation().getType() == TIMConversationType.System)return;

        boolean isFind = false;
        // The new wrapper first serves as the key for equals; when a cached match exists, that
        // cached object is reused instead, keeping its own state.
        NormalConversation normalConversation = new NormalConversation(message.getConversation());
        Iterator<Conversation> iterator = conversationList.iterator();

        while (iterator.hasNext()){
            Conversation conversation = iterator.next();
            if (normalConversation.equals(conversation)){
                normalConversation = (NormalConversation) conversation;
                // Removing before re-adding keeps one entry per conversation.
                iterator.remove();
                isFind = true;
                break;
            }
        }
        if (isFind){
            normalConversation.setLastMessage(MessageFactory.getMessage(message));
            //添加消息到消息的第一位
            conversationList.add(normalConversation);
            // add appends at the end; Collections.sort then sets the final position by
            // Conversation's natural ordering.
            Collections.sort(conversationList);
        }else {
            normalConversation.setLastMessage(MessageFactory.getMessage(message));
            //添加消息到第一位
            conversationList.add(normalConversation);
            Collections.sort(conversationList);
        }
    }

    /**
     * 删除会话
     */
    public void deleteConversation(int listener, int conversationType, String identify, boolean deleteMessage){
        boolean result;
        if (deleteMessage){
            // The boolean result of the SDK call decides both the cache update and the reply;
            // deleteMessage true also removes local message history.
            result = TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMType.intToConversationType(conversationType), identify);
        } else {
            result = TIMManager.getInstance().deleteConversation(TIMType.intToConversationType(conversationType), identify);
        }

        if (result){
            Iterator<Conversation> iterator = conversationList.iterator();
            while (iterator.hasNext()){
                Conversation conversation = iterator.next();
                // Matches on identify alone, not on type, and removes only the first matching
                // entry.
                if (identify.equals(conversation.getIdentify())){
                    iterator.remove();
                    break;
                }
            }
            // The listener gets code 1 with "succ" on success and -1 with "fail" otherwise.
            CommonUtil.callbackCocos(listener,"succ",1,"succ");
        }else {
            CommonUtil.callbackCocos(listener,"fail",-1,"fail");
        }
    }

    /**
     * 获取未读消息总数
     */
    public long getTotalUnreadNum(){
        // Sums only cached entries, so it returns 0 before the cache is filled; entries with 2 and
        // 5 unread give 7.
        long unreadNunm = 0;
        for (Conversation item: conversationList){
            unreadNunm = unreadNunm + item.getUnreadNum();
        }
        return unreadNunm;
    }
}
