/*
 * Tracks login state and the current user through a lazily created instance. Setting the status to
 * success turns on the NettyClient heartbeat and calls RequestManager.resend. The current user is
 * kept in memory and also serialized into preferences. This lets getCurUserInfo restore the user
 * when the in-memory copy is null, as in a fresh instance.
 */
package com.dravitro.fl.manager;

import android.text.TextUtils;

import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.SerializeUtil;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.RequestManager;

import java.io.IOException;

public class LoginManager {

    private LoginStatus mLoginStatus = LoginStatus.LOGIN_NONE;

    private UserInfo mUserInfo;

    private static final String preferenceName = "UserInfo";
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_SESSION_ID = "sessionid";

    private LoginManager() {
    }

    private static volatile LoginManager mInstance;
    /**
     * Static flag shared by every caller regardless of instance; it is false until setShenheStatus
     * changes it.
     */
    private static boolean shenhe = false;

    public static boolean isShenhe() {
        return shenhe;
    }

    public static void setShenheStatus(boolean status) {
        shenhe = status;
    }

    public static LoginManager getInstance() {
        // Double-checked locking: volatile publishes the built instance to other threads, and the
        // second check inside the lock keeps two racing threads from both constructing one.
        if (null == mInstance) {
            synchronized (LoginManager.class) {
                if (null == mInstance) {
                    mInstance = new LoginManager();
                }
            }
        }
        return mInstance;
    }

    public LoginStatus getLoginStatus() {
        return mLoginStatus;
    }

    public void setLoginStatus(LoginStatus loginStatus) {
        // The heartbeat and resend run before the new status is stored, so anything they trigger
        // that reads getLoginStatus could still see the previous status.
        if (loginStatus == LoginStatus.LOGIN_SUCCESS) {
            NettyClient.getInstance().setStartHeartBeat(true);
            RequestManager.getInstance().resend();
        }
        this.mLoginStatus = loginStatus;
    }

    public void setCurUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
        //保存到本地
        try {
            // A null user is stored as an empty string, which getCurUserInfo reads as no saved
            // user and answers with null.
            String data = "";
            if (null != mUserInfo) {
                data = SerializeUtil.serialize(mUserInfo);
            }
            UserInfoPrefrence.saveUserLocalData(NettyClient.getInstance().getContext(), data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public UserInfo getCurUserInfo() {
        if (null != mUserInfo) {
            return mUserInfo;
        } else {
            // The restored user is not cached in mUserInfo, so each call deserializes again until
            // setCurUserInfo supplies a non-null user.
            String data = UserInfoPrefrence.getUserLocalData(NettyClient.getInstance().getContext());
            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                try {
                    return (UserInfo) SerializeUtil.deSerialization(data);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // Read or class-loading failures are only printed, and the caller gets null as if
                // no user were saved.
                return null;
            }
        }
    }

    public enum LoginStatus {
        LOGIN_SUCCESS,
        LOGIN_ING,
        LOGIN_NONE;
    }
}
