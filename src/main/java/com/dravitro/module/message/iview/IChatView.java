/*
 * Callbacks through which chat logic drives a chat screen: loading and refreshing messages,
 * reporting send and delete outcomes, showing drafts and titles for one-to-one or group chats,
 * voice sending, friend-request buttons and a mini game. It exposes the messaging SDK's TIMMessage
 * and TIMMessageDraft types directly.
 */
package com.dravitro.module.message.iview;

import com.dravitro.module.message.model.Message;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

public interface IChatView {

    //加载消息列表
    void getMessageList(TIMMessage lastMsg, int type);
    //刷新聊天列表
    void onRefreshChatList();
    //获取消息失败
    void getMessageFail();
    //消息发送成功
    void onSendMessageSuccess();
    //发送消息失败
    void  onSendMessageFail(int code, String desc, TIMMessage timMessage);
    //清除消息回调
    void clearAllMessage();
    void showC2cTitle(String title);
    //收到消息
    void onRecvMessage(Message msg);
    //获取草稿
    void showDraft(TIMMessageDraft draft);
    //异步刷新消息
    void onAsynRefreshMsg(String uniqueId);
    //删除消息回调
    void onDeleteLocalMsgSuccess();
    void onDeleteLocalMsgFail();
    //开始发消息
    void updateSendingStatus(boolean isSending);
    //刷新气泡的高度
    void refreshContentHeight();
    void refreshIntimacy(int intimacy);

    void showGroupTitle(int chatType, String name,int onlineCount);

    void initUserHeadPic(String head);

    void startSendVoice();
    void endSendVoice(boolean isForbid);

    void showAddFriend();

    void showAgreeAndReject();
    void hideAgreeAndReject();

    void showWaitVerify();
    void hideRightBtn();

    void showMiniGame();

    void initMiniGame();

}
