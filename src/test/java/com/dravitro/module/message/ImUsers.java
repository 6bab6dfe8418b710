package com.dravitro.module.message;

import com.dravitro.fl.AppHost;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * What the other players do on the IM, through the IM's own API, before the app's user logs in on this
 * phone: the in-process IM serves one logged-in user at a time, so each act logs its player in first.
 */
public final class ImUsers {

    private ImUsers() {
    }

    /** Logs the player in and runs the act, which calls its Runnable when the IM has answered. */
    public static void as(String userid, Consumer<Runnable> act) throws InterruptedException {
        boolean[] done = {false};
        TIMUser user = new TIMUser();
        user.setIdentifier(userid);
        TIMManager.getInstance().login(0, user, "", new Call<>(() -> act.accept(() -> done[0] = true)));
        AppHost.waitFor(() -> done[0]);
    }

    public static void sendText(String from, TIMConversationType type, String peer, String text) throws InterruptedException {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        send(from, type, peer, elem);
    }

    /** A custom message: the app's cards (game records, tips...) are JSON in a custom element. */
    public static void sendCustom(String from, TIMConversationType type, String peer, String json) throws InterruptedException {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes());
        send(from, type, peer, elem);
    }

    private static void send(String from, TIMConversationType type, String peer, TIMElem elem) throws InterruptedException {
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        as(from, done -> TIMManager.getInstance().getConversation(type, peer).sendMessage(message, new Call<>(done)));
    }

    /** A group other than a club's (the game server keeps those): its members have joined. */
    public static void joinGroup(String groupId, String... userids) throws InterruptedException {
        for (String userid : userids) {
            as(userid, done -> TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new Call<>(done)));
        }
    }

    /** from asks to, who has not answered. */
    public static void askFriend(String from, String to) throws InterruptedException {
        TIMAddFriendRequest request = new TIMAddFriendRequest();
        request.setIdentifier(to);
        as(from, done -> TIMFriendshipManager.getInstance().addFriend(Collections.singletonList(request),
                new Call<List<TIMFriendResult>>(done)));
    }

    /** The user this phone's IM is logged in as, null when none. */
    public static String loggedIn() {
        try {
            Method method = TIMManager.class.getDeclaredMethod("getLoginUser");
            method.setAccessible(true);
            return (String) method.invoke(TIMManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the Runnable on success; an IM error fails the test by timing out. */
    private static class Call<T> implements TIMCallBack, TIMValueCallBack<T> {
        private final Runnable done;

        Call(Runnable done) {
            this.done = done;
        }

        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
            done.run();
        }

        @Override
        public void onSuccess(T value) {
            done.run();
        }
    }
}
