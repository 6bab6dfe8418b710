// Stand-in for the Tencent IM SDK v4: a conversation of the logged-in user with a peer or a group, a
// handle on the state TIMManager keeps in memory (messages, draft, unread count). Sent messages are kept
// in it and delivered to the recipients (see TIMManager). Answers come on the main thread.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    public TIMConversation(String peer) {
        this(TIMConversationType.C2C, peer);
    }

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    private Session session() {
        return TIMManager.getInstance().session(type, peer);
    }

    public long getUnreadMessageNum() {
        Session session = session();
        return session == null ? 0 : session.unread;
    }

    public void setReadMessage() {
        Session session = session();
        if (session != null) {
            session.unread = 0;
        }
    }

    public boolean hasDraft() {
        Session session = session();
        return session != null && session.draft != null;
    }

    public TIMMessageDraft getDraft() {
        Session session = session();
        return session == null ? null : session.draft;
    }

    public void setDraft(TIMMessageDraft draft) {
        Session session = session();
        if (session != null) {
            session.draft = draft;
            if (draft != null) {
                session.listed = true;
            }
        }
    }

    /**
     * 取 last 之前（last 为 null 时取最新）的至多 count 条消息，新的在前
     */
    public void getMessage(final int count, final TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Session session = session();
                if (session == null) {
                    cb.onError(TIMManager.ERR_NOT_LOGIN, "not login");
                    return;
                }
                int end = last == null ? session.messages.size() : Math.max(session.messages.indexOf(last), 0);
                List<TIMMessage> list = new ArrayList<>();
                for (int i = end - 1; i >= 0 && list.size() < count; i--) {
                    list.add(session.messages.get(i));
                }
                cb.onSuccess(list);
            }
        });
    }

    /**
     * 消息都在本地
     */
    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        // The real SDK's getMessage pulls history from the server, while getLocalMessage reads
        // only the device's store; in this stub both read the same in-memory list.
        getMessage(count, last, cb);
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, cb, true);
    }

    /**
     * 在线消息：不存历史，只发给在线的收件人（进程里在线的只有发送者自己）
     */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, cb, false);
    }

    private void send(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb, final boolean save) {
        final TIMManager manager = TIMManager.getInstance();
        Session session = session();
        if (session == null) {
            msg.status = TIMMessageStatus.SendFail;
            manager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(TIMManager.ERR_NOT_LOGIN, "not login");
                }
            });
            return;
        }
        // 发送中的消息先存进本地历史
        msg.sending(manager.getLoginUser(), this, session.messages.size() + 1);
        if (save) {
            session.add(msg);
        }
        manager.post(new Runnable() {
            @Override
            public void run() {
                // Once the user is logged in, a send in this stub always ends in SendSucc and
                // onSuccess. The real SDK can fail a send and report it through onError.
                msg.status = TIMMessageStatus.SendSucc;
                if (save) {
                    manager.deliver(msg, type, peer);
                }
                cb.onSuccess(msg);
            }
        });
    }

    /**
     * 按时间、随机数、序列号和是否自己发的找消息
     */
    public void findMessages(final List<TIMMessageLocator> locators, final TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Session session = session();
                if (session == null) {
                    cb.onError(TIMManager.ERR_NOT_LOGIN, "not login");
                    return;
                }
                List<TIMMessage> list = new ArrayList<>();
                for (TIMMessageLocator locator : locators) {
                    for (TIMMessage msg : session.messages) {
                        if (locator.matches(msg)) {
                            list.add(msg);
                            break;
                        }
                    }
                }
                cb.onSuccess(list);
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TIMConversation)) {
            return false;
        }
        TIMConversation other = (TIMConversation) o;
        return type == other.type && (peer == null ? other.peer == null : peer.equals(other.peer));
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + (peer == null ? 0 : peer.hashCode());
    }

    /**
     * 一个用户的一个会话的状态
     */
    static class Session {
        final TIMConversationType type;
        final String peer;
        final List<TIMMessage> messages = new ArrayList<>();
        TIMMessageDraft draft;
        long unread;
        /** 在会话列表里：有过消息或草稿，且之后没有删除 */
        boolean listed;

        Session(TIMConversationType type, String peer) {
            this.type = type;
            this.peer = peer;
        }

        void add(TIMMessage msg) {
            messages.add(msg);
            listed = true;
        }
    }
}
