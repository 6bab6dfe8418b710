/*
 * Login screen that signs the user in with a phone number and SMS code or through WeChat
 * authorization, then sends them on to the home screen or straight back into an interrupted game.
 * A login click records the chosen method in mLoginMethod and calls prepareForLogin, which shows a
 * loading dialog and starts NettyService; nothing is sent yet. When ConnectionManager reports
 * status 1 to onConnectionStatusChange, the AES key is sent first, and only after the server
 * accepts it does the request matching mLoginMethod go out through NettyClient. WeChat adds a step
 * before this: an external activity reports back through an EventBus WXLoginEvent, and a short TCP
 * bind-status query decides between logging in directly and binding a phone. The connection
 * listener and the EventBus subscription are registered in onCreate and removed in onDestroy.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.ui.X5WebActivity;
import com.dravitro.fl.common.ui.dialog.ProtocolDialog;
import com.dravitro.fl.data.event.WXLoginEvent;
import com.dravitro.fl.data.event.XLEvent;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.LoginResponse;
import com.dravitro.fl.response.WXQueryBindResponse;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.ActivityManager;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.message.business.LoginBusiness;
import com.dravitro.nettylib.NettyService;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.ConnectionManager;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.NetworkHelper;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.dravitro.nettylib.netty.ShortTcpClient;
import com.tencent.bugly.crashreport.CrashReport;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route; the
 * activity is both the click listener for its controls and the connection listener that drives the
 * login sequence.
 */
@Route(path = "/login/login")
public class LoginActivity
        extends BaseActivity
        implements View.OnClickListener, ConnectionManager.ConnectionListener {
    /**
     * Used only as a minimum length in getVCode; longer input is not rejected there, and login
     * does no length check at all.
     */
    private static final int TELEPHONE_NUMBER_LENGTH = 11;
    private static final int VERIFY_CODE_MAX_LENGTH = 4;
    private EditText mPhoneEditText;
    private EditText mVCodeEditText;
    private CheckBox mProtocalCheckBox;
    private TextView mProtocolTextView;
    private TextView mXlLoginTextView;
    /**
     * Package-private and shown only when LoginManager.isShenhe() returns true; no behaviour is
     * attached to it here.
     */
    RelativeLayout mPWDLayout;

    private ClickButtonView mWXButton;
    private View mIconImageView;
    private Button mLoginButton;
    private Button mGetVerifyButton;
    /**
     * Token taken from a successful XLEvent of type 3 and sent as "accesscode" by doXLLogin.
     */
    private String mXLInfoSession;
    /**
     * 微信登录授权后得到的token
     */
    private String mWXLoginToken;
    /**
     * 当前登录方式。
     */
    private int mLoginMethod = LoginMethod.NO;
    /**
     * Created lazily on the first protocol tap and reused afterwards; onDestroy dismisses it if it
     * is still showing.
     */
    private BaseDialog mProtocolDialog;
    /**
     * Session returned by the bind-status query when the WeChat account can log in directly, then
     * sent as "wxInfoSession" by doWXLogin.
     */
    private String mWXInfoSession;

    /**
     * True while the resend countdown is running; getVCode returns at once while it is set, so a
     * second request cannot start mid-countdown.
     */
    private boolean mWaitingVCode;

    /**
     * Sixty-second countdown that ticks once a second. The label uses integer division, so 59500
     * ms remaining shows "(59s)" and 999 ms shows "(0s)".
     */
    private CountDownTimer downTimer = new CountDownTimer(60 * 1000L, 1 * 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Raised from the tick callback rather than in getVCode, so the flag follows the
            // timer's own lifetime; the button is disabled separately before the request.
            mWaitingVCode = true;
            mGetVerifyButton.setText("重新获取"+"(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Runs only when the full minute has elapsed; it clears the flag and re-enables the
            // button, which is the only place the button becomes enabled again.
            mWaitingVCode = false;
            mGetVerifyButton.setText("重新获取");
            mGetVerifyButton.setEnabled(true);
        }
    };

    /**
     * 登录方式
     */
    private interface LoginMethod {
        /**
         * 未选择方式
         */
        int NO = 0;
        /**
         * session登录
         */
        int SESSION = 1;
        /**
         * 验证码登录
         */
        int PHONE_CODE = 2;
        /**
         * 微信登录
         */
        int WX = 3;

        /**
         * Chosen by onXLEvent when the XL authorization event arrives with errCode 0.
         */
        int XL = 4;
    }

    /**
     * Plain launch on top of the caller's task; the caller stays in the back stack.
     */
    public static void startActivity(final Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 跳转到登录界面，清空栈中所有的界面。
     *
     * @param activity 启动该Activity的Activity。
     */
    public static void startActivityClearStack(final Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK. Together they
        // empty the task, so pressing back from login cannot return to screens opened before
        // logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Returns false to the base activity so the layout is not padded for system bars; the status
     * bar is instead made translucent in initStatusBar, with view_need_offset passed to
     * StatusBarUtil.
     */
    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void initStatusBar() {
        //透明状态栏
        StatusBarUtil.setTranslucentForImageView(this, 0,
                findViewById(R.id.view_need_offset));
        // Window.setNavigationBarColor exists only from API 21, so older devices keep their
        // default navigation bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            // 底部导航栏
            getWindow().setNavigationBarColor(
                    ContextCompat.getColor(this, R.color.color_4F4E49));
        }
    }

    /**
     * The order matters: views must exist before listeners are attached, and the ConnectionManager
     * and EventBus registrations are what later deliver connection status, WXLoginEvent and
     * XLEvent to this instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        initUI();
        initListener();
        ConnectionManager.getInstance().registerListener(this);
        EventBus.getDefault().register(this);
    }

    private void initUI() {
        mLoginButton = (Button) findViewById(R.id.btn_login);
        mPhoneEditText = (EditText) findViewById(R.id.et_phone);
        mVCodeEditText = (EditText) findViewById(R.id.et_vcode);
        mGetVerifyButton = (Button) findViewById(R.id.btn_getVcode);

        mProtocalCheckBox = (CheckBox) findViewById(R.id.cb_protocal);
        // The lambda refers to mProtocolTextView, which is assigned on the next statement; this
        // works because the lambda runs only on a later check change. It switches the text between
        // two ARGB colours.
        mProtocalCheckBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> mProtocolTextView.setTextColor(
                        isChecked ? 0xffff902d : 0xffb0b5bc));
        mProtocolTextView = (TextView) findViewById(R.id.tv_protocal);
        mProtocolTextView.getPaint().setUnderlineText(true);
        mProtocolTextView.setOnClickListener(this);

        mPWDLayout = (RelativeLayout) findViewById(R.id.rl_pwd_login);
        // The password-login block exists in the layout but is visible only when isShenhe() is
        // true.
        mPWDLayout.setVisibility(LoginManager.isShenhe() ? View.VISIBLE : View.GONE);

        mWXButton = (ClickButtonView) findViewById(R.id.btn_wechat);
        mIconImageView = findViewById(R.id.image_icon);
        mXlLoginTextView = (TextView) findViewById(R.id.tv_xl_login);
        if (LoginManager.isShenhe()) {
            mXlLoginTextView.setVisibility(View.GONE);
        }
        // Hidden whatever isShenhe returns, so the XL entry point stays off-screen; the underline
        // flag below still applies if it is shown again.
        mXlLoginTextView.setVisibility(View.GONE);//去除闲聊登录
        mXlLoginTextView.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        // Both entrance animations start as soon as the views are found; onPause clears them.
        TranslateAnimation anim = (TranslateAnimation)
                 AnimationUtils.loadAnimation(this, R.anim.image_anim_in);
        mIconImageView.startAnimation(anim);

        TranslateAnimation anim2 = (TranslateAnimation)
                 AnimationUtils.loadAnimation(this, R.anim.image_anim_in_2);
        mWXButton.startAnimation(anim2);
    }

    /**
     * Every control routes to onClick, which tells them apart by view id.
     */
    private void initListener() {
        mWXButton.setOnClickListener(this);
        mXlLoginTextView.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mGetVerifyButton.setOnClickListener(this);
    }

    /**
     * Prefills the phone field with the number saved by doPhoneCodeLogin and puts the cursor after
     * its last character.
     */
    private void initData() {
        String mobilePhone = UserInfoPrefrence.getMobilePhone(App.getContext());
        if (!StringUtil.isEmpty(mobilePhone)) {
            mPhoneEditText.setText(mobilePhone);
            mPhoneEditText.setSelection(mobilePhone.length());
        }
    }

    /**
     * Dispatches by view id; any id without a case falls to default and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_wechat:
                wxLogin(view);
                break;
            case R.id.btn_getVcode:
                getVCode();
                break;
            case R.id.tv_protocal:
                showProtocolDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the animations on pause stops them and resets the views' transformations.
        mIconImageView.clearAnimation();
        mWXButton.clearAnimation();
    }

    /**
     * The dialog is built once and cached. Its confirm callback ticks the protocol checkbox, which
     * both login and wxLogin require before doing anything.
     */
    private void showProtocolDialog() {
        if (mProtocolDialog == null) {
            mProtocolDialog =
                    new ProtocolDialog(this,
                            new ProtocolDialog.ProtocolDialogCallBack() {
                                @Override
                                public void onConfirm() {
                                    mProtocalCheckBox.setChecked(true);
                                }
                            });
        }
        mProtocolDialog.show();
    }

    /**
     * Requests an SMS code through a fresh ShortTcpClient instead of the NettyClient singleton, so
     * it needs no mLoginMethod and does not wait for onConnectionStatusChange.
     */
    private void getVCode() {
        // Guards against re-entry while the countdown runs, alongside the disabled button.
        if (mWaitingVCode) return;

        String phoneNo = mPhoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNo)) {
            Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is the only validation: a 10-character entry is rejected, an 11-character one
        // passes, and extra characters or non-digits are not checked here.
        if (phoneNo.length() < TELEPHONE_NUMBER_LENGTH) {
            Toast.makeText(App.getContext(), "请填写有效的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The countdown starts and the button is disabled before the request is sent. A failed
        // request still locks the button for the full 60 s.
        downTimer.start();
        mGetVerifyButton.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        // String.valueOf on a String gives the same text, so the trimmed number is sent unchanged.
        params.put("phoneNo", String.valueOf(phoneNo));
        ShortTcpClient client = new ShortTcpClient();
        client.request(new Request("getphonecode_s", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Toast.makeText(LoginActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                // On success the cursor moves to the code field so the user can type the code
                // right away.
                mVCodeEditText.requestFocus();
            }

            @Override
            public void onFail(int errCode) {
                // Only a toast is shown; the countdown keeps running and the button stays
                // disabled.
                Toast.makeText(App.getContext(), "发送验证码失败,错误码:" + errCode,
                        Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * 显示加载框并启动连接服务。
     */
    private void prepareForLogin() {
        // Does not send any login request itself. The request goes out only after the NettyService
        // connection reports status 1, so mLoginMethod must already be set when this is called.
        LoadingDialog.showDialogUncancel(this);
        startService(new Intent(this.getApplication(), NettyService.class));
    }

    /**
     * Requires the protocol checkbox, then only checks that both fields are non-empty before
     * handing over to the connection flow; the values are read again in doPhoneCodeLogin at send
     * time.
     */
    private void login() {
        if (!mProtocalCheckBox.isChecked()) {
            Toast.makeText(LoginActivity.this, "请仔细阅读用户协议", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        String phoneNo = mPhoneEditText.getText().toString();
        String phoneCode = mVCodeEditText.getText().toString();
        // The single & evaluates both isEmpty calls; for these boolean results the outcome is the
        // same as with &&.
        if ((!StringUtil.isEmpty(phoneNo) & !StringUtil.isEmpty(
                phoneCode))) // 单&运算
        {
            mLoginMethod = LoginMethod.PHONE_CODE;
            prepareForLogin();
        } else {
            Toast.makeText(LoginActivity.this, "请填写手机号和密码", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The parameter v is not read. The protocol and network checks run before the WeChat activity
     * supplied by ActivityManager is opened with wx_type "wx_login"; its outcome is handled by
     * onEventMainThread through a WXLoginEvent.
     */
    private void wxLogin(View v) {
        if (!mProtocalCheckBox.isChecked()) {
            Toast.makeText(LoginActivity.this, "请仔细阅读用户协议", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!NetworkHelper.isNetworkAvailable(LoginActivity.this)) {
            Toast.makeText(App.getContext(), "请检查您的网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ActivityManager.getWXActivity());
        intent.putExtra("wx_type", "wx_login");
        startActivity(intent);
    }

    /**
     * Status 0 keeps the token and starts the bind-status query; any other status shows a failure
     * toast and resets the method, so no later connection sends a WeChat login.
     */
    @Subscribe
    public void onEventMainThread(WXLoginEvent event) {
        if (event.status == 0) {
            mWXLoginToken = event.token;
            queryBindStatus();
        } else {
            Toast.makeText(App.getContext(), "微信登录授权失败", Toast.LENGTH_SHORT).show();
            mLoginMethod = LoginMethod.NO;
        }
    }

    /**
     * Uses a short TCP request like getVCode. With code 1, status 1 logs in directly through
     * prepareForLogin, status 2 opens the phone-binding screen with the session and closes this
     * one, and any other status just dismisses the dialog with the method left at NO.
     */
    private void queryBindStatus() {
        LoadingDialog.showDialogUncancel(this);
        Map<String, String> params = new HashMap<>();
        params.put("accessCode", mWXLoginToken);
        ShortTcpClient client = new ShortTcpClient();
        client.request(new Request("queryLoginBindStatus_s", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // Reset first so every path except status 1 leaves no pending login; the status 1
                // branch sets WX again before calling prepareForLogin.
                mLoginMethod = LoginMethod.NO;

                WXQueryBindResponse bindResp = mGson.fromJson(response, WXQueryBindResponse.class);
                if (bindResp.code == 1) {
                    if (bindResp.status == 1) {
                        //直接使用微信登录
                        mLoginMethod = LoginMethod.WX;
                        mWXInfoSession = bindResp.wxInfoSession;
                        prepareForLogin();
                    } else if (bindResp.status == 2) {
                        WXLoginBindPhoneActivity.startActivity(LoginActivity.this,
                                bindResp.wxInfoSession);
                        finish();
                    }
                } else {
                    // The error text is URL-encoded in the response and decoded here before
                    // display.
                    showErrorMsg(URLDecoder.decode(bindResp.errorMsg));
                }
            }

            @Override
            public void onFail(int errCode) {
                LoadingDialog.dismissDialog();
                Toast.makeText(App.getContext(), "登录失败,错误码:" + errCode,
                        Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Reached only from onConnectionStatusChange after the AES key is accepted. It sends the
     * stored wxInfoSession on the persistent NettyClient, tagged with getTagName(). Code 1 goes to
     * onWXLoginSuccess and any other code to onLoginFailed.
     */
    private void doWXLogin() {
        LoadingDialog.showDialogUncancel(this);

        Map<String, String> params = new HashMap<>();
        params.put("wxInfoSession", mWXInfoSession);
        NettyClient.getInstance().sendMessage(new Request("wxloginV2", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                mLoginMethod = LoginMethod.NO;

                LoginResponse loginResponse = mGson.fromJson(response, LoginResponse.class);
                if (loginResponse.code == 1) {
                    onWXLoginSuccess(loginResponse);
                } else {
                    onLoginFailed(loginResponse);
                }
            }

            @Override
            public void onFail(int errCode) {
                LoadingDialog.dismissDialog();
                mLoginMethod = LoginMethod.NO;
                Toast.makeText(App.getContext(), "登录失败,错误码:" + errCode,
                        Toast.LENGTH_SHORT).show();
            }
        }, getTagName()));
    }

    /**
     * Reached only after the AES key is accepted. It re-reads both fields, so edits made after
     * pressing login are what get sent, and adds a fixed "version" parameter.
     */
    private void doPhoneCodeLogin() {
        LoadingDialog.showDialogUncancel(this);

        Map<String, String> params = new HashMap<>();
        params.put("version", "1.4.6");
        final String phoneNo = mPhoneEditText.getText().toString();
        String phoneCode = mVCodeEditText.getText().toString();

        params.put("phoneNo", phoneNo);
        params.put("phoneCode", phoneCode);

        NettyClient.getInstance().sendMessage(new Request("phonecodelogin", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // The phone number is saved on any server reply, including a rejected code, but
                // not when onFail runs.
                UserInfoPrefrence.saveMobilePhone(App.getContext(), phoneNo);

                mLoginMethod = LoginMethod.NO;

                LoginResponse loginResponse = mGson.fromJson(response, LoginResponse.class);
                if (loginResponse.code == 1) {
                    onLoginSuccess(loginResponse);
                } else {
                    onLoginFailed(loginResponse);
                }
            }

            @Override
            public void onFail(int errCode) {
                LoadingDialog.dismissDialog();
                mLoginMethod = LoginMethod.NO;
                Toast.makeText(App.getContext(), "登录失败,错误码:" + errCode,
                        Toast.LENGTH_SHORT).show();
            }
        }, getTagName()));
    }

    /**
     * 普通登录成功
     */
    private void onLoginSuccess(final LoginResponse response) {
        // Crash reporting, IM login, the LoginManager user and the stored id and session are all
        // set before any navigation, so every redirect below sees a logged-in user.
        CrashReport.setUserId(response.userInfo.userid);
        LoginBusiness.loginIM(response.userInfo.userid, response.sign);
        UserInfo userInfo = UserInfo.getUserInfoByLoginResponse(response);
        LoginManager.getInstance().setCurUserInfo(userInfo);
        LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.LOGIN_SUCCESS);
        UserInfoPrefrence.saveUserID(App.getContext(), userInfo.userid);
        UserInfoPrefrence.saveClientSessionID(App.getContext(), userInfo.sessionid);

        // Precedence of the redirect after login: gamingRoomInfo, then pkInfo, then awardInfo,
        // then isNew. An info with an empty gameType is skipped.
        if (response.gamingRoomInfo != null && !TextUtils.isEmpty(response.gamingRoomInfo.gameType)) {
            final String gameType = response.gamingRoomInfo.gameType;
            if (!TextUtils.isEmpty(gameType)) {
                String gameCategory = response.gamingRoomInfo.gameCategory;
                // A roomType of "3" with category "2" opens home first; only when home arrives
                // does the web game start with URL and start parameters built from the room data.
                // This activity then finishes, leaving home under the game.
                if ("3".equals(response.gamingRoomInfo.roomType)
                        && gameCategory != null && "2".equals(gameCategory)) { // 小游戏处理
                    ARouter.getInstance().build(Uri.parse("/home/home")).navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            String smallGameUrl = NetworkConfig.getSmallGameUrl(response.gamingRoomInfo.gameType);
                            String startParams = GameBridge.getReloadParamsJson(response.gamingRoomInfo.gameType, response.gamingRoomInfo.roomid, response.gamingRoomInfo.serverid, response.gamingRoomInfo.roomType);
                            ARouter.getInstance().build("/game/webGame")
                                    .withString("url", smallGameUrl)
                                    .withString("startParams", startParams)
                                    .withString("gameType", gameType)
                                    .navigation();
                            finish();
                        }
                    });
                } else if (!gameType.startsWith("s-")) {
                    // Reached for game types other than mini games ("s-"), which take
                    // the H5 branch. This branch does not call finish(), so LoginActivity stays
                    // beneath CocosActivity.
                    GameBridge.setReloadParams(response.gamingRoomInfo.gameType, response.gamingRoomInfo.roomid, response.gamingRoomInfo.serverid, response.gamingRoomInfo.roomType);
                    startActivity(new Intent(this, CocosActivity.class));
                } else {//H5游戏
                    ARouter.getInstance().build(Uri.parse("/home/home")
                    ).navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            Intent intent = new Intent(LoginActivity.this, X5WebActivity.class);
                            intent.putExtra("url", response.gamingRoomInfo.gameAddress);
                            intent.putExtra("appAction", "reload");
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        } else if (response.pkInfo != null && !TextUtils.isEmpty(response.pkInfo.gameType)) {
            final String gameType = response.pkInfo.gameType;
            if (!TextUtils.isEmpty(gameType)) {
                String gameCategory = response.pkInfo.gameCategory;
                // A PK with category "2" resumes as a web game over home; any other category sets
                // the PK reload parameters and opens CocosActivity directly.
                if (gameCategory != null && "2".equals(gameCategory)) { // 小游戏处理
                    ARouter.getInstance().build(Uri.parse("/home/home")).navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            String smallGameUrl = NetworkConfig.getSmallGameUrl(response.pkInfo.gameType);
                            String startParams = GameBridge.getPKReloadParamsJson(response.pkInfo.gameType, response.pkInfo.pkid);
                            ARouter.getInstance().build("/game/webGame")
                                    .withString("url", smallGameUrl)
                                    .withString("startParams", startParams)
                                    .withString("gameType", gameType)
                                    .navigation();
                            finish();
                        }
                    });
                } else {
                    GameBridge.setPKReloadParams(response.pkInfo.gameType, response.pkInfo.pkid);
                    startActivity(new Intent(this, CocosActivity.class));
                    finish();
                }
            }
        } else if (response.awardInfo != null && !TextUtils.isEmpty(response.awardInfo.gameType)) {
            if (!TextUtils.isEmpty(response.awardInfo.gameType)) {
                // The reward or match info is loaded into GameBridge before CocosActivity starts,
                // so the game screen can pick it up on launch.
                GameBridge.setReloadPipeiParams(response.awardInfo.gameType, response.awardInfo.ruleInfo, response.awardInfo.activityid);
                startActivity(new Intent(this, CocosActivity.class));
                finish();
            }
        }
       else if (!StringUtil.isEmpty(response.isNew) && !response.isNew.equals("2")) {
            ARouter.getInstance().build(Uri.parse("/home/home")).navigation(LoginActivity.this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        }else {
            // The JSON is URI-encoded and appended to the query string. When bindAgentResult is
            // null, the route becomes "/home/home?bindAgentInfo=".
            String json = response.bindAgentResult == null ? "" : mGson.toJson(response.bindAgentResult, Map.class);
            // Uri.encode escapes the JSON so it survives as a single query value; for example
            // {"a":1} becomes %7B%22a%22%3A1%7D.
            ARouter.getInstance().build(Uri.parse("/home/home?bindAgentInfo=" + Uri.encode(json))).navigation(LoginActivity.this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        }
    }

    /**
     * 微信登录成功
     */
    private void onWXLoginSuccess(final LoginResponse response) {
        // Same account setup as onLoginSuccess, with different routing: it adds a tournament
        // branch, treats isNew "2" as the case that passes bindAgentInfo, as an extra rather than
        // in the query, and also serves XL logins through doXLLogin.
        CrashReport.setUserId(response.userInfo.userid);
        LoginBusiness.loginIM(response.userInfo.userid, response.sign);
        UserInfo userInfo = UserInfo.getUserInfoByLoginResponse(response);
        LoginManager.getInstance().setCurUserInfo(userInfo);
        LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.LOGIN_SUCCESS);
        UserInfoPrefrence.saveUserID(App.getContext(), userInfo.userid);
        UserInfoPrefrence.saveClientSessionID(App.getContext(),
                userInfo.sessionid);

        if (response.gamingRoomInfo != null && !TextUtils.isEmpty(response.gamingRoomInfo.gameType)) {
            final String gameType = response.gamingRoomInfo.gameType;
            if (!TextUtils.isEmpty(gameType)) {
                String gameCategory = response.gamingRoomInfo.gameCategory;
                // Same mini-game rule as in onLoginSuccess: roomType "3" and category "2" resume
                // through home and then the web game.
                if ("3".equals(response.gamingRoomInfo.roomType)
                        && gameCategory != null && "2".equals(gameCategory)) { // 小游戏处理
                    ARouter.getInstance().build(Uri.parse("/home/home")).navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            String smallGameUrl = NetworkConfig.getSmallGameUrl(response.gamingRoomInfo.gameType);
                            String startParams = GameBridge.getReloadParamsJson(response.gamingRoomInfo.gameType, response.gamingRoomInfo.roomid, response.gamingRoomInfo.serverid, response.gamingRoomInfo.roomType);
                            ARouter.getInstance().build("/game/webGame")
                                    .withString("url", smallGameUrl)
                                    .withString("startParams", startParams)
                                    .withString("gameType", gameType)
                                    .navigation();
                            finish();
                        }
                    });
                } else if (!gameType.startsWith("s-")) {
                    GameBridge.setReloadParams(response.gamingRoomInfo.gameType, response.gamingRoomInfo.roomid, response.gamingRoomInfo.serverid, response.gamingRoomInfo.roomType);
                    startActivity(new Intent(this, CocosActivity.class));
                } else {//H5游戏
                    // As for phone login, "s-" game types reload in X5WebActivity on top of home.
                    ARouter.getInstance().build(Uri.parse("/home/home")
                    ).navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            Intent intent = new Intent(LoginActivity.this, X5WebActivity.class);
                            intent.putExtra("url", response.gamingRoomInfo.gameAddress);
                            intent.putExtra("appAction", "reload");
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        } else if (response.pkInfo != null && !TextUtils.isEmpty(response.pkInfo.gameType)) {
            final String gameType = response.pkInfo.gameType;
            if (!TextUtils.isEmpty(gameType)) {
                String gameCategory = response.pkInfo.gameCategory;
                if (gameCategory != null && "2".equals(gameCategory)) { // 小游戏处理
                    ARouter.getInstance().build(Uri.parse("/home/home")).navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            String smallGameUrl = NetworkConfig.getSmallGameUrl(response.pkInfo.gameType);
                            String startParams = GameBridge.getPKReloadParamsJson(response.pkInfo.gameType, response.pkInfo.pkid);
                            ARouter.getInstance().build("/game/webGame")
                                    .withString("url", smallGameUrl)
                                    .withString("startParams", startParams)
                                    .withString("gameType", gameType)
                                    .navigation(LoginActivity.this, new NavCallback() {
                                        @Override
                                        public void onArrival(Postcard postcard) {
                                            finish();
                                        }
                                    });
                        }
                    });
                } else {
                    GameBridge.setPKReloadParams(response.pkInfo.gameType, response.pkInfo.pkid);
                    startActivity(new Intent(this, CocosActivity.class));
                    finish();
                }
            }
        } else if (response.userSysStatus != null && response.userSysStatus.userSysStatusData != null
                && response.userSysStatus.statusType == 1
                && !TextUtils.isEmpty(response.userSysStatus.userSysStatusData.gameType)) //赛事晋级之后的处理
        {
            // Only statusType 1 with a gameType is handled; any other falls through to the next
            // branch.
            if (response.userSysStatus.statusType == 1)
            {
                LoginResponse.UserSysStatusData statusData = response.userSysStatus.userSysStatusData;
                if (!TextUtils.isEmpty(response.userSysStatus.userSysStatusData.gameType)) {
                    // The tournament id, status type and rule info are stored in GameBridge before
                    // CocosActivity opens.
                    GameBridge.setTournamentReloadParams(statusData.gameType, statusData.tournamentInfoId, response.userSysStatus.statusType, statusData.ruleInfo);
                    startActivity(new Intent(this, CocosActivity.class));
                    finish();
                }
            }
        }
        else if (response.awardInfo != null && !TextUtils.isEmpty(response.awardInfo.gameType)) {
            if (!TextUtils.isEmpty(response.awardInfo.gameType)) {
                GameBridge.setReloadPipeiParams(response.awardInfo.gameType, response.awardInfo.ruleInfo, response.awardInfo.activityid);
                startActivity(new Intent(this, CocosActivity.class));
                finish();
            }
        }
        else if (!StringUtil.isEmpty(response.isNew) &&
                response.isNew.equals("2")) {
            // For isNew "2" the invite code is set to the user's own id, and the user info is
            // stored again after the change.
            userInfo.inviteCode = userInfo.userid;
            LoginManager.getInstance().setCurUserInfo(userInfo);
            String json = response.bindAgentResult == null ? "" : mGson.toJson(response.bindAgentResult, Map.class);
            LogUtils.i("ssj", "home " + json);
            // withString passes the JSON as an intent extra, so unlike the query-string form in
            // onLoginSuccess no URI encoding is needed; a null bindAgentResult sends an empty
            // string.
            ARouter.getInstance().build("/home/home")
            .withString("bindAgentInfo", json)
                    .navigation(LoginActivity.this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
        } else {
            ARouter.getInstance().build(Uri.parse("/home/home")).navigation(LoginActivity.this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        }
    }

    /**
     * Shuts down the NettyClient connection opened for this attempt, then shows the server's
     * URL-decoded message.
     */
    private void onLoginFailed(LoginResponse response) {
        NettyClient.getInstance().shutDown();
        Toast.makeText(App.getContext(), URLDecoder.decode(response.errorMsg),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 监听netty连接状态变化
     */
    @Override
    public void onConnectionStatusChange(int status) {
        // Logs the raw status together with the pending method, for example "1:2" for a phone-code
        // login on status 1.
        Log.i("UserInfo", status + ":" + mLoginMethod);
        // Status 1 is the only value that continues a login. The AES key must be acknowledged with
        // code 1 before the method-specific request is sent. Any method value without a case sends
        // nothing.
        if (status == 1) {
            NettyClient.getInstance().sendAESKey(new ResponseListener() {
                @Override
                public void onSuccess(String str) {
                    BaseResponse baseResponse = mGson.fromJson(str, BaseResponse.class);
                    if (baseResponse.code == 1) {
                        switch (mLoginMethod) {
                            case LoginMethod.PHONE_CODE:
                                doPhoneCodeLogin();
                                break;
                            case LoginMethod.WX:
                                doWXLogin();
                                break;
                        }

                    } else {
                        // A rejected key clears the method and the dialog, so the user can start
                        // again from the buttons.
                        mLoginMethod = LoginMethod.NO;
                        LoadingDialog.dismissDialog();
                        Toast.makeText(App.getContext(), "登录失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(int errCode) {
                    mLoginMethod = LoginMethod.NO;
                    LoadingDialog.dismissDialog();
                    Toast.makeText(App.getContext(), "登录失败,错误码:" + errCode,
                            Toast.LENGTH_SHORT).show();
                }
            }, getTagName());

        } else if (status == 5) {
            LoadingDialog.dismissDialog();
            Toast.makeText(App.getContext(), "请检查您的网络连接", Toast.LENGTH_SHORT).show();
        } else if (status == 0) {
            Toast.makeText(App.getContext(),
                    "当前网络较差，请切换网络后重试", Toast.LENGTH_SHORT).show();
            LoadingDialog.dismissDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering from EventBus and ConnectionManager stops events and status changes from
        // reaching a destroyed activity. Cancelling the timer stops onTick and onFinish from
        // touching the button afterwards.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mProtocolDialog != null && mProtocolDialog.isShowing()) {
            mProtocolDialog.dismiss();
        }
        downTimer.cancel();
        ConnectionManager.getInstance().unregisterListener(this);
    }
    @Subscribe
    public void onXLEvent(XLEvent event) {
        // Only type 3 is handled; other event types are ignored.
        switch (event.type) {
            case 3:
                // errCode 0 stores the token, selects XL and starts the connection flow; any other
                // value shows a toast and clears the method.
                if (event.errCode == 0) {
                    mLoginMethod = LoginMethod.XL;
                    mXLInfoSession = event.token;
                    prepareForLogin();
                } else {
                    Toast.makeText(App.getContext(), "闲聊登录授权失败", Toast.LENGTH_SHORT).show();
                    mLoginMethod = LoginMethod.NO;
                }
                break;
        }
    }

    /**
     * 闲聊登录发送netty请求
     */
    private void doXLLogin() {
        // Sends the XL token as "accesscode". Code 1 reuses onWXLoginSuccess for routing, code 34
        // replaces the server message with a fixed prompt to log in with WeChat first, and a null
        // parsed response only dismisses the dialog.
        LoadingDialog.showDialogUncancel(LoginActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("accesscode", mXLInfoSession);
        NettyClient.getInstance().sendMessage(new Request("xllogin", params, new ResponseListener() {
            @Override
            public void onSuccess(String str) {
                LoadingDialog.dismissDialog();
                mLoginMethod = LoginMethod.NO;

                LoginResponse loginResponse = mGson.fromJson(str, LoginResponse.class);
                if (loginResponse != null) {
                    if (loginResponse.code == 1) {
                        onWXLoginSuccess(loginResponse);
                    } else if (loginResponse.code == 34) { //需要先使用微信登陆
                        loginResponse.errorMsg = "请先使用微信登陆，绑定闲聊账号";
                        // onLoginFailed URL-decodes errorMsg; this fixed text contains no '%' or
                        // '+', so it is displayed unchanged.
                        onLoginFailed(loginResponse);
                    } else {
                        onLoginFailed(loginResponse);
                    }
                }
            }

            @Override
            public void onFail(int errCode) {
                LoadingDialog.dismissDialog();
                Toast.makeText(App.getContext(), "登录失败,错误码:" + errCode,Toast.LENGTH_SHORT).show();
            }
        }, getTagName()));
    }
}
