/*
 * Drives the splash screen's decisions: a version check handled by UpgradePresenter, and handling
 * of a launch URI whose json query parameter is parsed into mUrlData. handleBrowserIntent has to
 * run first, because getUrlType and both request methods read mUrlData. When the app is already
 * running, it acts at once by replaying a game, joining a room or accepting an arena invite. Each
 * join first sends a preJoin check over NettyClient and enters the game only if the check passes.
 * Failures go to onJoinFailed, which closes the splash or routes to the home page.
 */
package com.dravitro.module.home.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.common.utils.UpgradeUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.response.JoinArenaResponse;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.home.iView.ISplashView;
import com.dravitro.module.my.presenter.UpgradePresenter;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：版本检查，浏览器唤起（scheme://appurl?json={...}）的数据解析和处理
 */
public class SplashPresenter {

    /**
     * Used as the intent source, the request tag and the screen that finish() closes.
     */
    private Activity mActivity;
    private UpgradePresenter mUpgradePresenter;
    /**
     * 唤起 url 中的 json，urlType 为 replayGame / joinRoom / pkjoinroom / inviteUser
     */
    private JSONObject mUrlData;

    /**
     * The handler and view are used only by UpgradePresenter.
     */
    public SplashPresenter(Activity activity, Handler handler, ISplashView view) {
        mActivity = activity;
        mUpgradePresenter = new UpgradePresenter(view, handler);
    }

    /**
     * 普通启动（不是浏览器唤起）
     */
    public boolean isValidIntentData() {
        // False means a data URI is present, that is, a browser launch.
        return mActivity.getIntent().getData() == null;
    }

    /**
     * 应用已在运行：关闭启动页，回到已打开的页面
     */
    public void openAPP() {
        mActivity.finish();
    }

    public void checkCDNVersion() {
        mUpgradePresenter.checkCDNVersion();
    }

    /**
     * 解析唤起数据；应用已在运行（已登录）时直接处理，否则登录成功后按 getUrlType 处理
     */
    public void handleBrowserIntent() {
        Uri uri = mActivity.getIntent().getData();
        // A missing URI or missing parameter leaves json null or empty, and the method then
        // returns without changing mUrlData.
        String json = uri == null ? null : uri.getQueryParameter("json");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // If the JSON is invalid, the error is printed and the method returns, so mUrlData
            // keeps its earlier value.
            mUrlData = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String urlType = getUrlType();
        if ("replayGame".equals(urlType)) {
            // Replay parameters are stored even when the app is not running, so they are already
            // set if the replay is started after login.
            GameBridge.setReplayParams(mUrlData.optString("gameType"), mUrlData.optString("fileName"));
        }
        // Everything after this needs a running, logged-in app. Otherwise the caller handles the
        // type after login using getUrlType.
        if (!ActivityStack.getInstance().appIsOpen()) {
            return;
        }
        if ("replayGame".equals(urlType)) {
            // The replay screen opens and the splash closes.
            mActivity.startActivity(new Intent(mActivity, CocosActivity.class));
            mActivity.finish();
        } else if ("joinRoom".equals(urlType)) {
            requestJoinGameCheck();
        } else if ("pkjoinroom".equals(urlType)) {
            requestJoinChallengeCheck();
        } else {
            // inviteUser and any unknown type only close the splash.
            openAPP();
        }
    }

    public String getUrlType() {
        // Returns "" when nothing has been parsed; optString also gives "" when the key is absent.
        return mUrlData == null ? "" : mUrlData.optString("urlType");
    }

    /**
     * 唤起加入好友房：先检查（preJoin），通过后进入游戏
     */
    public void requestJoinGameCheck() {
        // optString gives "" for missing keys, so these values are never null.
        final String gameType = mUrlData.optString("gameType");
        final String inviteCode = mUrlData.optString("inviteCode");
        final String roomId = mUrlData.optString("roomid");
        Map<String, String> params = new HashMap<>();
        params.put("action", "joinroom");
        params.put("gameType", gameType);
        // inviteCode and roomid are sent only when they are non-empty. gameType is always sent,
        // even if it is "".
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode);
        }
        if (!TextUtils.isEmpty(roomId)) {
            params.put("roomid", roomId);
        }
        params.put("preJoin", String.valueOf(true));
        // The loading dialog cannot be cancelled, and both callbacks dismiss it.
        LoadingDialog.showDialogUncancel(mActivity);
        NettyClient.getInstance().sendMessage(new Request("coregame", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // When checkInRoom returns true, this method does nothing more, not even
                // onJoinFailed.
                if (BusinessUtil.checkInRoom(response)) {
                    return;
                }
                if (!BusinessUtil.checkResponse(response)) {
                    onJoinFailed();
                    return;
                }
                try {
                    // When a forced update is needed, the join stops here. A parse failure is only
                    // printed, and the join carries on.
                    String versionInfo = new JSONObject(response).optString("versionInfo");
                    if (UpgradeUtil.isNewVersionForceUpdate(mActivity, versionInfo)) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same three values that passed the check are stored, then the transition
                // screen is started.
                GameBridge.setJoinRoomParams(gameType, inviteCode, roomId);
                TransitionActivity.startActivity(mActivity);
            }

            @Override
            public void onFail(int code) {
                LoadingDialog.dismissDialog();
                onJoinFailed();
            }
        }, mActivity.getClass().getSimpleName()));
    }

    /**
     * 唤起接受擂台邀请：先检查（preJoin），通过后进入游戏
     */
    public void requestJoinChallengeCheck() {
        final String gameType = mUrlData.optString("gameType");
        final String gameName = mUrlData.optString("gameName");
        final String roomName = mUrlData.optString("roomName");
        final String invitedPkid = mUrlData.optString("invitedPkid");
        final String ruleInfo = mUrlData.optString("ruleInfo");
        Map<String, String> params = new HashMap<>();
        // invitedPkid is sent even when it is "".
        params.put("invitedPkid", invitedPkid);
        params.put("preJoin", String.valueOf(true));
        params.put("acceptInvite", String.valueOf(true));
        LoadingDialog.showDialogUncancel(mActivity);
        NettyClient.getInstance().sendMessage(new Request("pk/joinArenaByInvite", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                if (BusinessUtil.checkInRoom(response)) {
                    return;
                }
                // Gson returns null for an empty response string, and that case is treated as a
                // failed join.
                JoinArenaResponse joinArenaResponse = new Gson().fromJson(response, JoinArenaResponse.class);
                if (joinArenaResponse == null) {
                    onJoinFailed();
                    return;
                }
                // Only code 1 counts as success. Otherwise errorMsg is URL-decoded and shown
                // before falling back.
                if (joinArenaResponse.code != 1) {
                    ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(joinArenaResponse.errorMsg));
                    onJoinFailed();
                    return;
                }
                // 小游戏用网页打开
                if (joinArenaResponse.data != null && "2".equals(joinArenaResponse.data.gameCategory)) {
                    // Both branches use the same eight arguments. Here they are passed as a JSON
                    // string to the web page; in the other branch they are stored for the native
                    // game.
                    ARouter.getInstance().build("/game/webGame")
                            .withString("url", NetworkConfig.getSmallGameUrl(gameType))
                            .withString("startParams", GameBridge.getJoinChallengeParamsJson("pkjoinroom", "", gameType, gameName, roomName, invitedPkid, ruleInfo, "false"))
                            .withString("gameType", gameType)
                            .navigation();
                } else {
                    GameBridge.setJoinChallengeParams("pkjoinroom", "", gameType, gameName, roomName, invitedPkid, ruleInfo, "false");
                    TransitionActivity.startActivity(mActivity);
                }
            }

            @Override
            public void onFail(int code) {
                LoadingDialog.dismissDialog();
                onJoinFailed();
            }
        }, mActivity.getClass().getSimpleName()));
    }

    /**
     * 没能进入游戏：应用已在运行则回到原页面，否则进入首页
     */
    private void onJoinFailed() {
        // When the app is already running, only the splash closes, which returns to the screen
        // that was open.
        if (ActivityStack.getInstance().appIsOpen()) {
            openAPP();
            return;
        }
        // The splash finishes only once the home page is reached, so it stays on screen if routing
        // fails.
        ARouter.getInstance().build(Uri.parse("/home/home")).navigation(mActivity, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                mActivity.finish();
            }
        });
    }
}
