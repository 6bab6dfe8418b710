/*
 * Lets a user who signed in with WeChat bind a phone number and finish logging in. getVcode checks
 * the phone number, starts a 60-second resend countdown and requests a code with a short TCP
 * request. bind checks both fields, shows a blocking dialog and starts NettyService. The activity
 * is registered with ConnectionManager from onCreate to onDestroy; on connection event 1 it sends
 * the AES key, and only after a success code does it send wxloginV2 with the bind session, phone
 * and code. A successful login stores the user, then opens a game being resumed, profile setup or
 * home.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.bitmap.StringUtil;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.ui.X5WebActivity;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.LoginResponse;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.message.business.LoginBusiness;
import com.dravitro.nettylib.NettyService;
import com.dravitro.nettylib.netty.ConnectionManager;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.dravitro.nettylib.netty.ShortTcpClient;
import com.tencent.bugly.crashreport.CrashReport;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WXLoginBindPhoneActivity extends BaseActivity implements ConnectionManager.ConnectionListener {
    /**
     * Extra key under which startActivity passes the bind session that doLogin later sends as
     * wxInfoSession.
     */
    private static final String INTENT_KEY_WX_BIND_SESSION = "wxBindSession";

    TitleBarView mTitleBar;
    EditText mPhoneEditText;
    EditText mVcodeEditText;
    Button mGetVerifyButton;
    /**
     * Set true by each countdown tick and false by onFinish; getVcode returns early while it is
     * set, so only one code request runs per window.
     */
    private boolean mWaitingVCode;

    /**
     * The session string is not checked here; whatever the caller passes is put into the login
     * params unchanged.
     */
    public static void startActivity(Activity context, String bindSession) {
        Intent intent = new Intent(context, WXLoginBindPhoneActivity.class);
        intent.putExtra(INTENT_KEY_WX_BIND_SESSION, bindSession);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Registration must come before any click, because the connection event raised after bind
        // starts NettyService is the only path to doLogin; onDestroy undoes it on the shared
        // ConnectionManager instance.
        ConnectionManager.getInstance().registerListener(this);
        // ButterKnife.bind fills the view fields and wires both button clicks through
        // WXLoginBindPhoneActivity_ViewBinding; the fields are null until this line, so initUI
        // must run after it.
        ButterKnife.<WXLoginBindPhoneActivity>bind(this);
        initUI();
    }

    private void initUI() {
        mTitleBar.setLeftImageVisible(View.VISIBLE);
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setTitle("绑定手机");
    }

    void getVcode() {
        // The button is also disabled further down, which blocks clicks whatever the state of this
        // flag.
        if (mWaitingVCode) {
            return;
        }
        // The check only rejects empty input or fewer than 11 characters after trimming; e.g.
        // "1381234" (7 characters) is rejected, while any input of 11 or more characters is sent
        // as it is.
        String mPhoneStr=mPhoneEditText.getText().toString().trim();
        if(TextUtils.isEmpty(mPhoneStr))
        {
            Toast.makeText(App.getContext(), "请填写手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (mPhoneStr.length()<11)
        {
            Toast.makeText(App.getContext(), "请填写有效的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            // The countdown and the disabled button start before the request is sent, so they
            // still run if the request fails, and the user waits out the 60 seconds before
            // retrying.
            downTimer.start();
            mGetVerifyButton.setEnabled(false);
            Map<String, String> params = new HashMap<>();
            params.put("phoneNo", String.valueOf(mPhoneStr));
            // The code request goes through a new ShortTcpClient rather than the NettyClient
            // instance that doLogin uses.
            ShortTcpClient shortTcpClient = new ShortTcpClient();
            shortTcpClient.request(new Request("getphonecode_s", params, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    Toast.makeText(WXLoginBindPhoneActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                    mVcodeEditText.requestFocus();
                }

                @Override
                public void onFail(int code) {
                    Toast.makeText(WXLoginBindPhoneActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
                }
            }));
        }




    }

    /**
     * Only checks that both fields are filled; the login itself continues asynchronously in
     * onConnectionStatusChange once a connection is reported.
     */
    void bind() {
        if (!checkInput()) {
            Toast.makeText(WXLoginBindPhoneActivity.this, "请填写手机号和验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        prepareForLogin();
    }

    private boolean checkInput() {
        String phone = mPhoneEditText.getText().toString();
        String vcode = mVcodeEditText.getText().toString();
        // The non-short-circuit | evaluates both checks; the result is true only when both are
        // non-empty, e.g. phone "13812345678" with an empty code gives false.
        return !(StringUtil.isEmpty(phone) | StringUtil.isEmpty(vcode));
    }

    private void prepareForLogin() {
        // The user cannot cancel this dialog; it stays up until a failure path in
        // onConnectionStatusChange or a doLogin callback dismisses it.
        LoadingDialog.showDialogUncancel(this);
        //先开启服务
        Intent intent = new Intent(getApplication(), NettyService.class);
        startService(intent);
    }

    /**
     * Runs for 60 seconds with a tick each second; onTick divides the remaining milliseconds by
     * 1000 and drops the remainder, so 45300 ms shows "(45s)".
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mWaitingVCode = true;
            mGetVerifyButton.setText("重新获取(" + (millisUntilFinished / 1000) + "s)");
            mGetVerifyButton.setTextColor(getResources().getColor(R.color.font_99));
            mGetVerifyButton.setClickable(false);
        }

        @Override
        public void onFinish() {
            mWaitingVCode = false;
            mGetVerifyButton.setText("重新获取");
            // Restores both the enabled state cleared by getVcode and the clickability cleared in
            // onTick, so a new code can be requested.
            mGetVerifyButton.setTextColor(getResources().getColor(R.color.color_FFDA44));
            mGetVerifyButton.setClickable(true);
            mGetVerifyButton.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would touch the button after destruction; unregistering keeps a late
        // connection event from starting doLogin here.
        downTimer.cancel();
        ConnectionManager.getInstance().unregisterListener(this);
    }

    //连接成功后登录
    @Override
    public void onConnectionStatusChange(int event) {
        // Only event 1 continues the flow; any other value is ignored and the loading dialog stays
        // shown.
        if (event == 1) {

            //发送key交换信息
            NettyClient.getInstance().sendAESKey(new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    BaseResponse baseResponse = mGson.fromJson(response, BaseResponse.class);

                    // A code of 1 from the key exchange leads to login; any other code dismisses
                    // the dialog with a toast, while onFail below dismisses it silently.
                    if (baseResponse.code == 1) {
                        doLogin();
                    } else {
                        LoadingDialog.dismissDialog();
                        Toast.makeText(WXLoginBindPhoneActivity.this, "绑定失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(int code) {
                    LoadingDialog.dismissDialog();
                }
            }, getTagName());
        }
    }

    /**
     * 与服务器建立连接后执行登录操作
     */
    private void doLogin() {
        // Shows the loading dialog again for the login request; the bind session is read from the
        // launching intent, so it is only present when the activity came through startActivity.
        LoadingDialog.showDialog(this);
        String phone = mPhoneEditText.getText().toString();
        String vcode = mVcodeEditText.getText().toString();
        // 执行登录操作
        Map<String, String> params = new HashMap<>();
        params.put("wxInfoSession", getIntent().getStringExtra(INTENT_KEY_WX_BIND_SESSION));
        params.put("phoneNo", phone);
        params.put("phoneCode", vcode);
        NettyClient.getInstance().sendMessage(new Request("wxloginV2", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                final LoginResponse loginResponse = mGson.fromJson(response, LoginResponse.class);
                if (loginResponse.code == 1) {
                    Toast.makeText(WXLoginBindPhoneActivity.this, "手机绑定成功", Toast.LENGTH_SHORT).show();
                    onLoginSuccess(loginResponse);
                } else {
                    // 登录失败
                    NettyClient.getInstance().shutDown();
                    // A rejected login shuts the connection down, then decodes the server's
                    // URL-encoded error message for display; a later bind calls startService
                    // again.
                    showErrorMsg(URLDecoder.decode(loginResponse.errorMsg));
                }
            }

            @Override
            public void onFail(int code) {
                // A failed request only dismisses the dialog and shows a toast; unlike the
                // rejected case above, the connection is not shut down.
                LoadingDialog.dismissDialog();
                Toast.makeText(WXLoginBindPhoneActivity.this, "手机绑定失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Stores the session before any navigation: crash reports and IM get the user id, LoginManager
     * gets the user and LOGIN_SUCCESS, and preferences get the user id and session id.
     */
    private void onLoginSuccess(final LoginResponse response) {
        // 将用户数据保存到内存
        CrashReport.setUserId(response.userInfo.userid);
        LoginBusiness.loginIM(response.userInfo.userid, response.sign); //登录IM帐号
        UserInfo userInfo = UserInfo.getUserInfoByLoginResponse(response);
        LoginManager.getInstance().setCurUserInfo(userInfo);
        LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.LOGIN_SUCCESS);
        UserInfoPrefrence.saveUserID(App.getContext(), userInfo.userid);
        UserInfoPrefrence.saveClientSessionID(App.getContext(), userInfo.sessionid);
        // 通过游戏链接进入游戏
        if (null != response.gamingRoomInfo && !TextUtils.isEmpty(response.gamingRoomInfo.gameType)) { //断线重连
            // A gamingRoomInfo with a non-empty gameType means the user was in a game, so login
            // resumes it instead of going home.
            String url = response.gamingRoomInfo.gameType;
            if (!TextUtils.isEmpty(url)) {
                // A mini game ("s-" gameType) takes the web path. Home is opened
                // first, then X5WebActivity is opened on top with gameAddress and appAction
                // "reload".
                if (url.startsWith("s-")) {
                    // Home is opened first so it lies beneath the web page; this activity only
                    // finishes once that navigation arrives.
                    ARouter.getInstance().build(Uri.parse("/home/home")).navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {

                            Intent intent = new Intent(WXLoginBindPhoneActivity.this, X5WebActivity.class);
                            intent.putExtra("url", response.gamingRoomInfo.gameAddress);
                            intent.putExtra("appAction", "reload");
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    // Other game types resume in CocosActivity from the room parameters handed to
                    // GameBridge first; this branch does not call finish, so this activity stays
                    // on the back stack.
                    GameBridge.setReloadParams(response.gamingRoomInfo.gameType, response.gamingRoomInfo.roomid,
                            response.gamingRoomInfo.serverid, response.gamingRoomInfo.roomType);
                    Intent intent = new Intent(this, CocosActivity.class);
                    startActivity(intent);
                }
            }
        } else {
            // An empty isNew or the value "2" leads to profile setup, with the invite code set to
            // the user's own id and saved to LoginManager first; any other value goes home.
            if (com.dravitro.fl.util.StringUtil.isEmpty(response.isNew) || response.isNew.equals("2")) {
                userInfo.inviteCode = userInfo.userid;
                LoginManager.getInstance().setCurUserInfo(userInfo);
                ProfileUpdateActivity.startActivity(this, response.inviteCode);
                finish();
            } else {
                // Finishing in onArrival keeps this screen until home has opened.
                ARouter.getInstance().build(Uri.parse("/home/home")).navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        WXLoginBindPhoneActivity.this.finish();
                    }
                });
            }
        }
    }
}
