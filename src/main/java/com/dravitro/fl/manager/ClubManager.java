/*
 * Holds club state shared through one eagerly created instance: the user's club list, the current
 * club, reward dialog and coin values, and a room-list flag. Each is set and read through plain
 * accessors with no synchronization. queryClubInfo sends a queryclubinfo request through the
 * shared NettyClient and reports back through a Callback with either the parsed club or a failure
 * code and message. getRoomListType reads a display type from preferences, preferring a locally
 * stored value over a server one.
 */
package com.dravitro.fl.manager;

import com.dravitro.fl.response.ClubInfoResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubManager {

    private static ClubManager mInstance = new ClubManager();

    private List<ClubInfo> mClubList;//用户所在的俱乐部列表

    private ClubInfo mClubInfo;//当前进入的俱乐部

    private Gson mGson = new Gson();

    private boolean mShowInClubRoomListPage;//俱乐部房间列表显示隐藏房间

    private boolean mShowRewardDialog;

    private int mCoins;

    private ClubManager() {
    }

    public static ClubManager getInstance() {
        return mInstance;
    }

    public void setClubList(List<ClubInfo> clubInfoList) {
        this.mClubList = clubInfoList;
    }

    public List<ClubInfo> getClubList() {
        return mClubList;
    }

    public void setClubInfo(ClubInfo clubInfo) {
        this.mClubInfo = clubInfo;
    }

    public ClubInfo getClubInfo() {
        return mClubInfo;
    }

    public interface Callback<T extends ClubInfo> {
        void onSuccess(T clubInfo);

        void onFail(int code, String error);
    }

    /**
     * Only code 1 counts as success; any other code goes to onFail with the URL-decoded error
     * message, and a null parse result or any exception maps to -1.
     */
    public void queryClubInfo(String clubId, final Callback<ClubInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clubid", clubId);
        NettyClient.getInstance().sendMessage(new Request("queryclubinfo", params,
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The club is held here and onSuccess is called after the try, so an
                        // exception thrown by the success callback is not caught and turned into
                        // an onFail call.
                        ClubInfo delivered = null;
                        try {
                            ClubInfoResponse result = mGson.fromJson(response, ClubInfoResponse.class);
                            if (null != result) {
                                if (result.code == 1) {
                                    // A null club under code 1 makes the field writes below throw,
                                    // which is reported as onFail(-1, message).
                                    ClubInfo clubInfo = result.club;
                                    //帖子权限优先
                                    if (result.postType != null) {
                                        clubInfo.postType = result.postType;
                                    }
                                    // transferLeaderOpen is always taken from the top level of the
                                    // response, even when it is the default value.
                                    clubInfo.transferLeaderOpen = result.transferLeaderOpen;
                                    delivered = result.club;
                                } else {
                                    callback.onFail(result.code, URLDecoder.decode(result.errorMsg));
                                }
                            } else {
                                callback.onFail(-1, "");
                            }
                        } catch (Exception e) {
                            callback.onFail(-1, e.getMessage());
                        }
                        if (delivered != null) {
                            callback.onSuccess(delivered);
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        // The transport code is dropped; every transport failure reaches the
                        // caller as -1 with an empty message.
                        callback.onFail(-1, "");
                    }
                }));
    }

    public void setShowRewardDialog(boolean showRewardDialog) {
        this.mShowRewardDialog = showRewardDialog;
    }

    public boolean ismShowRewardDialog() {
        return mShowRewardDialog;
    }

    public void setRewardCoins(int coins) {
        this.mCoins = coins;
    }

    public int getRewardCoins() {
        return mCoins;
    }

    public void setShowInClubRoomListPage(boolean showInClubRoomListPage) {
        this.mShowInClubRoomListPage = showInClubRoomListPage;
    }

    public boolean isShowInClubRoomListPage() {
        return mShowInClubRoomListPage;
    }

    public String getRoomListType() {
        // An empty local ROOM_LIST_SHOW_TYPE falls back to the server-provided value, which itself
        // defaults to "1" when it is unset.
        String type = PreferencesUtil.getString("ROOM_LIST_SHOW_TYPE", "");
        if (StringUtil.isEmpty(type)) {
            type = PreferencesUtil.getString("ROOM_LIST_SHOW_TYPE_SERVER", "1");
        }
        return type;
    }
}
