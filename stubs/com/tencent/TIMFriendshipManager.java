// Stand-in for the Tencent IM SDK v4: friends of the in-process IM (see TIMManager). Profiles, friendships
// and friend requests are the game server's (see GameServerLink): the IM reads and changes them there, so
// a friend the game server lists is a friend here, and a request made, answered or a friendship deleted on
// either side holds on both. The asked user hears of a request at the next login, once
// (TIMFriendshipProxyListener.OnAddFriendReqs): agreed, both become friends (told to the listener);
// rejected, it is gone. Answers come on the main thread.
package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMFriendshipManager {

    private static final long FUTURE_PENDENCY_IN = 1;
    private static final long FUTURE_PENDENCY_OUT = 2;

    private static TIMFriendshipManager instance = new TIMFriendshipManager();

    /** 用户 -> 已告诉过他的好友申请的申请人 */
    private final Map<String, Set<String>> told = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getUsersProfile(final List<String> users, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMManager.getInstance().postLoggedIn(cb, new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(profiles(users));
            }
        });
    }

    /**
     * 申请加好友：已是好友的直接返回，否则游戏服务端记下申请；被申请的人（这台设备上不在线）
     * 下次登录时由关系链监听收到申请
     */
    public void addFriend(final List<TIMAddFriendRequest> requests, final TIMValueCallBack<List<TIMFriendResult>> cb) {
        TIMManager.getInstance().postLoggedIn(cb, new Runnable() {
            @Override
            public void run() {
                String me = TIMManager.getInstance().getLoginUser();
                List<TIMFriendResult> results = new ArrayList<>();
                for (TIMAddFriendRequest request : requests) {
                    JSONObject reply = GameServerLink.call("addFriend", GameServerLink.params("user", me, "to", request.identifier));
                    if (reply == null) {
                        cb.onError(TIMManager.ERR_NO_SERVER, "add friend failed: " + request.identifier);
                        return;
                    }
                    results.add(new TIMFriendResult(request.identifier, reply.optBoolean("friend")
                            ? TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND : TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING));
                }
                cb.onSuccess(results);
            }
        });
    }

    /**
     * 回应好友申请：同意则双方成为好友；双方之间的未决申请都去掉
     */
    public void addFriendResponse(final TIMFriendAddResponse response, final TIMValueCallBack<TIMFriendResult> cb) {
        TIMManager.getInstance().postLoggedIn(cb, new Runnable() {
            @Override
            public void run() {
                String other = response.identifier;
                JSONObject reply = GameServerLink.call("answerFriend", GameServerLink.params("user", TIMManager.getInstance().getLoginUser(),
                        "to", other, "agree", response.type == TIMFriendResponseType.AgreeAndAdd ? "1" : "0"));
                if (reply == null) {
                    cb.onError(TIMManager.ERR_NO_SERVER, "response failed: " + other);
                    return;
                }
                cb.onSuccess(new TIMFriendResult(other, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
                TIMFriendshipProxyListener listener = TIMManager.getInstance().friendshipListener;
                if (reply.optBoolean("added") && listener != null) {
                    listener.OnAddFriends(profiles(Collections.singletonList(other)));
                }
            }
        });
    }

    /**
     * 未决申请，新的在前，按 meta 分页：futureFlags 1 收到的，2 发出的；profileFlags 和 custom 不起作用
     */
    public void getFutureFriends(long profileFlags, final long futureFlags, List<String> custom,
                                 final TIMFriendFutureMeta meta, final TIMValueCallBack<TIMGetFriendFutureListSucc> cb) {
        TIMManager.getInstance().postLoggedIn(cb, new Runnable() {
            @Override
            public void run() {
                JSONArray requests = requests(TIMManager.getInstance().getLoginUser());
                if (requests == null) {
                    cb.onError(TIMManager.ERR_NO_SERVER, "get future friends failed");
                    return;
                }
                List<TIMFriendFutureItem> all = new ArrayList<>();
                long unread = 0;
                for (int i = 0; i < requests.length(); i++) {
                    JSONObject request = requests.optJSONObject(i);
                    boolean incoming = request.optBoolean("incoming");
                    if ((futureFlags & (incoming ? FUTURE_PENDENCY_IN : FUTURE_PENDENCY_OUT)) != 0) {
                        all.add(new TIMFriendFutureItem(request.optString("identifier"), request.optLong("addTime"), incoming));
                        if (incoming) {
                            unread++;
                        }
                    }
                }
                Collections.sort(all, new Comparator<TIMFriendFutureItem>() {
                    @Override
                    public int compare(TIMFriendFutureItem a, TIMFriendFutureItem b) {
                        return Long.compare(b.getAddTime(), a.getAddTime());
                    }
                });
                List<TIMFriendFutureItem> page = new ArrayList<>();
                for (long i = meta.pendencySeq; i < all.size() && page.size() < meta.reqNum; i++) {
                    page.add(all.get((int) i));
                }
                TIMFriendFutureMeta next = new TIMFriendFutureMeta();
                next.reqNum = meta.reqNum;
                next.pendencySeq = meta.pendencySeq + page.size();
                next.decideSeq = meta.decideSeq;
                next.recommendSeq = meta.recommendSeq;
                next.currentPendencyTimestamp = page.isEmpty() ? 0 : page.get(page.size() - 1).getAddTime();
                next.pendencyUnReadCnt = unread;
                cb.onSuccess(new TIMGetFriendFutureListSucc(next, page));
            }
        });
    }

    /**
     * 当前用户的好友，未登录时为 null
     */
    List<TIMUserProfile> friends() {
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null) {
            return null;
        }
        JSONObject reply = GameServerLink.call("friends", GameServerLink.params("user", me));
        return reply == null ? new ArrayList<TIMUserProfile>() : profiles(reply.optJSONArray("profiles"));
    }

    /**
     * 当前用户看到的这些用户的资料；服务端没有应答时只有 identifier
     */
    List<TIMUserProfile> profiles(List<String> users) {
        JSONObject params = GameServerLink.params("user", TIMManager.getInstance().getLoginUser());
        try {
            params.put("ids", new JSONArray(users));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        JSONObject reply = GameServerLink.call("profiles", params);
        if (reply != null) {
            return profiles(reply.optJSONArray("profiles"));
        }
        // With no answer from the game server, this stub falls back to bare profiles holding only
        // the identifiers, so getUsersProfile still succeeds. The real SDK reports such a failure
        // through onError instead.
        List<TIMUserProfile> list = new ArrayList<>();
        for (String user : users) {
            list.add(new TIMUserProfile(user));
        }
        return list;
    }

    /**
     * 登录时：user 收到的、还没告诉过他的好友申请
     */
    List<TIMSNSChangeInfo> untoldRequests(String user) {
        List<TIMSNSChangeInfo> list = new ArrayList<>();
        JSONArray requests = requests(user);
        Set<String> toldUser = told.get(user);
        if (toldUser == null) {
            toldUser = new HashSet<>();
            told.put(user, toldUser);
        }
        Set<String> pending = new HashSet<>();
        for (int i = 0; requests != null && i < requests.length(); i++) {
            JSONObject request = requests.optJSONObject(i);
            if (request.optBoolean("incoming")) {
                pending.add(request.optString("identifier"));
                if (toldUser.add(request.optString("identifier"))) {
                    list.add(new TIMSNSChangeInfo(request.optString("identifier"), request.optString("nickName")));
                }
            }
        }
        // 已处理的申请不再记着：再申请时会再告诉
        if (requests != null) {
            toldUser.retainAll(pending);
        }
        return list;
    }

    private static JSONArray requests(String user) {
        JSONObject reply = GameServerLink.call("friendRequests", GameServerLink.params("user", user));
        return reply == null ? null : reply.optJSONArray("requests");
    }

    private static List<TIMUserProfile> profiles(JSONArray array) {
        List<TIMUserProfile> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new TIMUserProfile(array.optJSONObject(i)));
        }
        return list;
    }
}
