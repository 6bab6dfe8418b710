// Stand-in for the Tencent IM SDK v4 (com.tencent.TIM*): an in-process IM, joined to the game server as
// the real one is (see GameServerLink). It logs a user in (a later login switches user) and keeps in
// memory, per identifier, that user's conversations (the messages sent and received, drafts, unread
// counts); TIMFriendshipManager reads and changes the profiles, friends and friend requests on the game
// server, TIMGroupManager keeps the groups and their members, a club's group as the game server has the
// club. A message sent is put into the sender's
// conversation and into each recipient's (the peer, or the group's other members); a recipient who is
// logged in hears it through the TIMMessageListener, one who is not hears it at the next login. As in
// the SDK, the sender's own listener does not hear the sender's messages. Callbacks are answered on the
// main thread, where the state is kept.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the login, each user's conversations and the offline inbox in one process-wide instance.
 * Sending, login and the callback operations run as Runnables posted to a main-looper Handler.
 * getConversionList and the two delete methods read and change the maps directly on the calling
 * thread. Messages for a user who is not logged in wait in the inbox and reach the message
 * listeners at that user's next login, after onSuccess and onRefresh.
 */
public class TIMManager {

    /** 未登录 */
    static final int ERR_NOT_LOGIN = 6014;
    /** 参数错误 */
    static final int ERR_INVALID_PARAMETERS = 6017;
    /** 群不存在 */
    static final int ERR_GROUP_NOT_FOUND = 10010;
    /** 不是群成员 */
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    /** 游戏服务端无应答 */
    static final int ERR_NO_SERVER = 6012;
    /** 本地没有这个文件 */
    static final int ERR_NO_FILE = -1;

    private static TIMManager instance = new TIMManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private volatile String loginUser;
    /** 用户 -> (会话类型/对方 -> 会话) */
    private final Map<String, Map<String, TIMConversation.Session>> sessions = new HashMap<>();
    /** 用户不在线时收到的消息，下次登录时推给监听 */
    private final Map<String, List<TIMMessage>> inbox = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMRefreshListener refreshListener;
    private TIMUserStatusListener userStatusListener;
    TIMFriendshipProxyListener friendshipListener;
    TIMGroupAssistantListener groupListener;

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * Does nothing here, while the real SDK must be initialised before other calls; this instance
     * is ready as soon as the class loads.
     */
    public void init(Context context) {
    }

    /**
     * The level is ignored; the real SDK filters its log output by it.
     */
    public void setLogLevel(TIMLogLevel level) {
    }

    // 没有 SDK 日志
    public void setLogListener(TIMLogListener listener) {
    }

    // 进程内的 IM，连接不会断开
    public void setConnectionListener(TIMConnListener listener) {
    }

    // 进程里只有这一台设备，签名也不校验：只有 IM 服务端把它踢下线时（loginUser 清空）才回调它
    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
        friendshipListener = listener;
    }

    public void setGroupAssistantListener(TIMGroupAssistantListener listener) {
        groupListener = listener;
    }

    /**
     * 登录：没有服务器，签名不校验
     */
    public void login(int sdkAppId, final TIMUser user, String userSig, final TIMCallBack cb) {
        post(new Runnable() {
            @Override
            public void run() {
                // Only the identifier is checked. sdkAppId and the TIMUser account settings are
                // ignored, whereas the real SDK authenticates the login against Tencent's servers.
                String identifier = user.getIdentifier();
                if (TextUtils.isEmpty(identifier)) {
                    cb.onError(ERR_INVALID_PARAMETERS, "identifier is empty");
                    return;
                }
                loginUser = identifier;
                List<TIMMessage> offline = inbox.remove(identifier);
                List<TIMSNSChangeInfo> friendReqs = TIMFriendshipManager.getInstance().untoldRequests(identifier);
                cb.onSuccess();
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                if (offline != null) {
                    notifyNewMessages(offline);
                }
                if (!friendReqs.isEmpty() && friendshipListener != null) {
                    friendshipListener.OnAddFriendReqs(friendReqs);
                }
            }
        });
    }

    String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /**
     * 当前用户有消息或草稿、且没有删除的会话
     */
    public List<TIMConversation> getConversionList() {
        List<TIMConversation> list = new ArrayList<>();
        if (loginUser == null) {
            return list;
        }
        for (TIMConversation.Session session : sessionsOf(loginUser).values()) {
            if (session.listed) {
                list.add(new TIMConversation(session.type, session.peer));
            }
        }
        return list;
    }

    /**
     * 从会话列表删除，消息还留着
     */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        if (loginUser == null) {
            return false;
        }
        TIMConversation.Session session = sessionsOf(loginUser).get(key(type, peer));
        if (session != null) {
            session.listed = false;
        }
        return true;
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        if (loginUser == null) {
            return false;
        }
        sessionsOf(loginUser).remove(key(type, peer));
        return true;
    }

    /**
     * 当前用户的会话，未登录时为 null
     */
    TIMConversation.Session session(TIMConversationType type, String peer) {
        return loginUser == null ? null : session(loginUser, type, peer);
    }

    private TIMConversation.Session session(String user, TIMConversationType type, String peer) {
        Map<String, TIMConversation.Session> map = sessionsOf(user);
        TIMConversation.Session session = map.get(key(type, peer));
        if (session == null) {
            session = new TIMConversation.Session(type, peer);
            map.put(key(type, peer), session);
        }
        return session;
    }

    private Map<String, TIMConversation.Session> sessionsOf(String user) {
        Map<String, TIMConversation.Session> map = sessions.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            sessions.put(user, map);
        }
        return map;
    }

    private static String key(TIMConversationType type, String peer) {
        return type + "/" + peer;
    }

    /**
     * 把发出的消息放进每个收件人的会话：C2C 是对方，群是除发送者外的群成员
     */
    void deliver(TIMMessage msg, TIMConversationType type, String peer) {
        List<String> recipients = new ArrayList<>();
        if (type == TIMConversationType.C2C) {
            recipients.add(peer);
        } else if (type == TIMConversationType.Group) {
            recipients.addAll(TIMGroupManager.getInstance().memberIds(peer));
        }
        List<TIMMessage> received = new ArrayList<>();
        for (String user : recipients) {
            if (user.equals(msg.getSender())) {
                continue;
            }
            String from = type == TIMConversationType.C2C ? msg.getSender() : peer;
            TIMConversation.Session session = session(user, type, from);
            TIMMessage copy = msg.copyTo(new TIMConversation(type, from), session.messages.size() + 1);
            session.add(copy);
            session.unread++;
            if (user.equals(loginUser)) {
                received.add(copy);
            } else {
                List<TIMMessage> pending = inbox.get(user);
                if (pending == null) {
                    pending = new ArrayList<>();
                    inbox.put(user, pending);
                }
                pending.add(copy);
            }
        }
        if (!received.isEmpty()) {
            notifyNewMessages(received);
        }
    }

    private void notifyNewMessages(List<TIMMessage> msgs) {
        for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
            listener.onNewMessages(msgs);
        }
    }

    void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * 登录后才能做的操作：未登录时回 onError(6014)。cb 是 TIMCallBack 或 TIMValueCallBack
     */
    void postLoggedIn(final Object cb, final Runnable runnable) {
        post(new Runnable() {
            @Override
            public void run() {
                if (loginUser != null) {
                    runnable.run();
                } else if (cb instanceof TIMCallBack) {
                    ((TIMCallBack) cb).onError(ERR_NOT_LOGIN, "not login");
                } else {
                    ((TIMValueCallBack<?>) cb).onError(ERR_NOT_LOGIN, "not login");
                }
            }
        });
    }

    /**
     * 没有文件服务器：“下载”就是把本地文件拷到目标路径
     */
    static void copyFile(final String from, final String to, final TIMCallBack cb) {
        instance.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(from) || !new File(from).isFile()) {
                    cb.onError(ERR_NO_FILE, "file not found: " + from);
                    return;
                }
                if (!new File(from).getAbsolutePath().equals(new File(to).getAbsolutePath())) {
                    try {
                        InputStream in = new FileInputStream(from);
                        OutputStream out = new FileOutputStream(to);
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        out.close();
                    } catch (IOException e) {
                        cb.onError(ERR_NO_FILE, e.getMessage());
                        return;
                    }
                }
                cb.onSuccess();
            }
        });
    }
}
