// Stand-in for the Tencent IM SDK v4: friends of the in-process IM (see TIMManager), in memory. A friend
// request is pending for both users until the asked one answers, who hears of it at the next login
// (TIMFriendshipProxyListener.OnAddFriendReqs): agreed, both become friends (told to the listener);
// rejected, it is gone. Profiles carry the identifier only. Answers come on
// the main thread.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMFriendshipManager {

    private static final long FUTURE_PENDENCY_IN = 1;
    private static final long FUTURE_PENDENCY_OUT = 2;

    private static TIMFriendshipManager instance = new TIMFriendshipManager();

    /** 用户 -> 好友 */
    private final Map<String, Set<String>> friends = new HashMap<>();
    /** 用户 -> 未决的好友申请（收到的和发出的） */
    private final Map<String, List<TIMFriendFutureItem>> pendencies = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getUsersProfile(final List<String> users, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMManager.getInstance().postLoggedIn(cb, new Runnable() {
            @Override
            public void run() {
                List<TIMUserProfile> list = new ArrayList<>();
                for (String user : users) {
                    list.add(new TIMUserProfile(user));
                }
                cb.onSuccess(list);
            }
        });
    }

    /**
     * 申请加好友：已是好友的直接返回，否则双方各记一条未决申请；被申请的人（这台设备上不在线）
     * 下次登录时由关系链监听收到申请
     */
    public void addFriend(final List<TIMAddFriendRequest> requests, final TIMValueCallBack<List<TIMFriendResult>> cb) {
        TIMManager.getInstance().postLoggedIn(cb, new Runnable() {
            @Override
            public void run() {
                String me = TIMManager.getInstance().getLoginUser();
                long now = System.currentTimeMillis() / 1000;
                List<TIMFriendResult> results = new ArrayList<>();
                for (TIMAddFriendRequest request : requests) {
                    String other = request.identifier;
                    if (friendsOf(me).contains(other)) {
                        results.add(new TIMFriendResult(other, TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND));
                        continue;
                    }
                    removePendency(me, other);
                    pendenciesOf(me).add(new TIMFriendFutureItem(other, now, false));
                    pendenciesOf(other).add(new TIMFriendFutureItem(me, now, true));
                    List<TIMSNSChangeInfo> told = TIMManager.getInstance().friendReqInbox.get(other);
                    if (told == null) {
                        told = new ArrayList<>();
                        TIMManager.getInstance().friendReqInbox.put(other, told);
                    }
                    told.add(new TIMSNSChangeInfo(me));
                    results.add(new TIMFriendResult(other, TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING));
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
                String me = TIMManager.getInstance().getLoginUser();
                String other = response.identifier;
                removePendency(me, other);
                boolean added = response.type == TIMFriendResponseType.AgreeAndAdd && friendsOf(me).add(other);
                if (added) {
                    friendsOf(other).add(me);
                }
                cb.onSuccess(new TIMFriendResult(other, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
                TIMFriendshipProxyListener listener = TIMManager.getInstance().friendshipListener;
                if (added && listener != null) {
                    listener.OnAddFriends(Collections.singletonList(new TIMUserProfile(other)));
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
                List<TIMFriendFutureItem> all = new ArrayList<>();
                long unread = 0;
                for (TIMFriendFutureItem item : pendenciesOf(TIMManager.getInstance().getLoginUser())) {
                    if ((futureFlags & (item.incoming ? FUTURE_PENDENCY_IN : FUTURE_PENDENCY_OUT)) != 0) {
                        all.add(item);
                        if (item.incoming) {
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
        List<TIMUserProfile> list = new ArrayList<>();
        for (String friend : friendsOf(me)) {
            list.add(new TIMUserProfile(friend));
        }
        return list;
    }

    private Set<String> friendsOf(String user) {
        Set<String> set = friends.get(user);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(user, set);
        }
        return set;
    }

    private List<TIMFriendFutureItem> pendenciesOf(String user) {
        List<TIMFriendFutureItem> list = pendencies.get(user);
        if (list == null) {
            list = new ArrayList<>();
            pendencies.put(user, list);
        }
        return list;
    }

    private void removePendency(String a, String b) {
        removeItem(pendenciesOf(a), b);
        removeItem(pendenciesOf(b), a);
    }

    private static void removeItem(List<TIMFriendFutureItem> list, String identifier) {
        Iterator<TIMFriendFutureItem> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().getIdentifier().equals(identifier)) {
                it.remove();
            }
        }
    }
}
