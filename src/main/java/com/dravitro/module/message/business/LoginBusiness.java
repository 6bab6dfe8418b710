/*
 * Logs the current user into the IM SDK and keeps that session going. initIM sets the SDK's log
 * and connection listeners and starts its init and TLS helpers. registerLoginListener makes each
 * login response from NettyClient start an IM login with that response's user id and sign. A
 * successful login refreshes group, friend and conversation data, sets a listener that logs in
 * again on forced logout or an expired signature, and applies to join the home chat group. A
 * failure with one of four codes re-runs init and login as one follow-up attempt, not a chain, and
 * imLoginStatus records whether a login is in flight.
 */
package com.dravitro.module.message.business;

import android.text.TextUtils;

import com.dravitro.fl.App;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.LoginResponse;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.module.message.Constant;
import com.dravitro.module.message.event.FriendshipEvent;
import com.dravitro.module.message.event.GroupEvent;
import com.dravitro.module.message.event.RefreshEvent;
import com.dravitro.module.message.imsdk.InitBusiness;
import com.dravitro.module.message.imsdk.TlsBusiness;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.orhanobut.logger.Logger;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMGroupManager;
import com.tencent.TIMLogLevel;
import com.tencent.TIMLogListener;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;

/**
 * Tencent im
 */

public class LoginBusiness {
    /**
     * Error codes from the IM SDK that checkTIMStatus and the login failure handler both treat as
     * needing re-init and re-login.
     */
    public static final int NOT_INIT = 6013;
    public static final int NOT_TLSSDK_INIT = 6024;
    public static final int NOT_LOGIN = 6014;
    public static final int USER_EXPIRED = 6206;
    /**
     * Values of imLoginStatus: -1 before any login, 0 from the start of loginIM(userId, sign), and
     * 1 once the SDK reports success or failure, so 1 does not by itself mean logged in.
     */
    public static final int IM_NOT_LOGIN = -1;
    public static final int IM_LOGINING = 0;
    public static final int IM_LOGIN_FINISH = 1;
    /**
     * In this class it is written only by loginIM(userId, sign) and that method's callbacks.
     */
    public static int imLoginStatus = IM_NOT_LOGIN;
    /**
     * Set while the login started from a failed login's callback is outstanding, so that its own
     * failure does not start another one.
     */
    private static boolean imLoginRetried = false;


    //imsdk 初始化
    public static void initIM() {
        setTIMLogListener();
        InitBusiness.start(App.getContext(), TIMLogLevel.DEBUG.ordinal());

        TlsBusiness.init(App.getContext());

        //设置刷新监听
        RefreshEvent.getInstance();
        // The connection listener is set again on each initIM call, including the calls
        // checkTIMStatus makes after a failure.
        setConnectionListener();
    }


    //注册IM登录监听
    public static void registerLoginListener() {
        // Each IM login started here follows a server login, and the response's user id and sign
        // are passed straight to loginIM.
        NettyClient.getInstance().registerIMListener(new NettyClient.IMLoginListener() {
            @Override
            public void loginIM(LoginResponse response) {
                LoginBusiness.loginIM(response.userInfo.userid, response.sign);
            }
        });
    }


    //设置用户状态监听
    public static void setUserStatusListener() {
        // Registered only from the login success callback, so these events are handled only after
        // a successful login; both of them re-run loginIM with the stored user info.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                loginIM();
            }

            @Override
            public void onUserSigExpired() {
                loginIM();
            }
        });
    }

    /**
     * Reads the user from LoginManager; with no current user nothing happens and imLoginStatus is
     * left as it was.
     */
    public static void loginIM() {
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        if (userInfo == null) {
            return;
        }
        loginIM(userInfo.userid, userInfo.sign);
    }

    private static void applyJoinDating() {
        TIMGroupManager.getInstance().applyJoinGroup(Constant.getHomeIdentify(), "加入聊天室", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public static void loginIM(String userId, String sign) {
        imLoginStatus = IM_LOGINING;
        // The friendship and group event handlers are initialised before the null check, so they
        // run even when no login follows.
        FriendshipEvent.getInstance().init();
        GroupEvent.getInstance().init();
        if (userId == null || sign == null) {
            return;
        }
        TIMUser user = new TIMUser();
        // Account type, app id and SDK app id are fixed values set here; the user is identified by
        // userId and authenticated by sign.
        user.setAccountType("00000");

        user.setAppIdAt3rd("0000000000");
        user.setIdentifier(userId);
        int sdkAppId = Integer.parseInt("0000000000");
        TIMManager.getInstance().login(sdkAppId, user, sign, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                imLoginStatus = IM_LOGIN_FINISH;
                Logger.e("login tim error" + code + desc);
                // checkTIMStatus can call loginIM again, so a failure with one of its codes
                // starts one new login attempt; a failure of that attempt starts none.
                if (imLoginRetried) {
                    imLoginRetried = false;
                } else {
                    // Example: a first failure with 6014 sets the flag, and checkTIMStatus
                    // re-inits and calls loginIM(). If that attempt also fails, the branch above
                    // clears the flag and makes no further call. Any code outside the four leaves
                    // the flag false, and checkTIMStatus does nothing.
                    imLoginRetried = code == NOT_INIT || code == NOT_LOGIN || code == NOT_TLSSDK_INIT || code == USER_EXPIRED;
                    checkTIMStatus(code);
                }
            }

            @Override
            public void onSuccess() {
                imLoginStatus = IM_LOGIN_FINISH;
                // Clearing the flag here lets a later failure start its own follow-up attempt.
                imLoginRetried = false;
                GroupBusiness.getInstance().refresh();
                FriendShipBusiness.getInstance().refresh();
                ConversationBusiness.getInstance().refresh();
                setUserStatusListener();

                applyJoinDating();
            }
        });
    }

    public static void setConnectionListener() {
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int code, String desc) {
                if (code != 0 && TextUtils.isEmpty(desc)) {
                }
            }

            @Override
            public void onWifiNeedAuth(String name) {

            }
        });
    }

    public static void setTIMLogListener() {
        TIMManager.getInstance().setLogListener(new TIMLogListener() {
            @Override
            public void log(int level, String tag, String msg) {
                if (level == 1) {
                    if (NetworkConfig.DEV) {

                    }
                }
            }
        });
    }

    /**
     * Also called by other failure handlers, such as the stranger profile query, with their error
     * codes. For the four codes it runs initIM and then loginIM() with the stored user; for any
     * other code it does nothing.
     */
    public static void checkTIMStatus(int status) {
        if (status == NOT_INIT || status == NOT_LOGIN || status == NOT_TLSSDK_INIT || status == USER_EXPIRED) {
            LoginBusiness.initIM();
            LoginBusiness.loginIM();
        }
    }
}
