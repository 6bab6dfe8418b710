/*
 * Hosts the Cocos2d-x game screen and links it to the rest of the app. onCreate lays a launch
 * image over the game, registers for socket connection and session-login callbacks, and registers
 * itself with ActivityManager. It also sets up voice, the image picker, WXBridge, Common, Record,
 * battery and signal listeners. The static isInRoom flag, raised in onStart and cleared in
 * onDestroy, tells NotifyBusiness and TransitionActivity whether the game is open. Lifecycle,
 * deep-link, battery and picker results are forwarded to Lua through Common and ImageSelectUtil.
 * onDestroy releases the listeners, receiver and ActivityManager registration taken in onCreate.
 */
package com.dravitro.fl.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravitro.common.presenter.CocosPresenter;
import com.dravitro.common.utils.GpsUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.LoginActivity;
import com.dravitro.fl.bridge.Common;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.bridge.Record;
import com.dravitro.fl.bridge.WXBridge;
import com.dravitro.fl.common.business.GameGvoiceBusiness;
import com.dravitro.fl.response.LoginResponse;
import com.dravitro.fl.util.ActivityManager;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.ImageSelectUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.message.util.SoftKeyBoardListener;
import com.dravitro.module.message.widget.ChatHorizontalView;
import com.dravitro.nettylib.netty.ConnectionManager;
import com.dravitro.nettylib.netty.SessionLoginManager;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.List;

public class CocosActivity extends Cocos2dxActivity implements SessionLoginManager.SessionLoginListener,
ConnectionManager.ConnectionListener {

    /**
     * Null until addChatView runs and again after hideChatView. The picker branch of
     * onActivityResult sends chosen images through it.
     */
    private ChatHorizontalView mChatView;

    /**
     * Subscribed to signal strengths in onCreate and onResume and unsubscribed in onPause.
     */
    private TelephonyManager tm;

    private GameGvoiceBusiness mGameGvoiceBusiness;

    /**
     * Static although the addChatView methods assign them through this, so the values are shared
     * and stay set after the activity is destroyed.
     */
    public static String sRoomId; //房间号
    public static String sRoomType; //房间类型
    public static String sPkId;

    /**
     * onActivityResult reads this for request 188 and resets it to false after using it.
     */
    public static boolean launchActivityFromCocos = false; //点击了cocos中发图片

    /**
     * Read by NotifyBusiness.getVisibleActivity, by TransitionActivity.onStart and by
     * onConnectionStatusChange. Set in onStart; cleared in onDestroy and by the test button.
     */
    public static boolean isInRoom = false;

    //--信号量的监听--
    private PhoneStateListener psl = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
        }

    };
    private ImageView mLaunchView;

    /**
     * The first onResume belongs to the initial launch, so only later resumes report a return to
     * the foreground to Lua.
     */
    private boolean isFirstIntoGame = true;
    /**
     * Request code checked in onRequestPermissionsResult for the location permission request.
     */
    public static final int LOCATION_PERMSSION_CODE = 101;
    /**
     * Request code for returning from location settings; onActivityResult re-checks GPS when it
     * comes back.
     */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 102;


    private CocosPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("james","cocosActivity onCreate");
        super.onCreate(savedInstanceState);

        // 启动界面，最好放在super.onCreate之后，不然看不出效果
        setLaunchImage();

        App.resetRestartFlag();

        // These two registrations are undone in onDestroy; without that, the managers would keep
        // calling a destroyed activity.
        ConnectionManager.getInstance().registerListener(this);
        SessionLoginManager.getInstance().registerListener(this);

        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

        // This is the activity NotifyBusiness targets while isInRoom is true; unRegisterActivity
        // in onDestroy releases it.
        ActivityManager.getInstance().registerActivity(this);

        // 语音
        mGameGvoiceBusiness = new GameGvoiceBusiness(this);
        mGameGvoiceBusiness.initGvoice();

        // 相册选择框
        ImageSelectUtil.getInstance().init(this);

        //微信SDK初始化
        WXBridge.init(this);

        Common.init(this);
        Record.init(this);

        //电池的监听
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(psl, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // 客户端快捷方式跳转
        if (getIntent().getData() != null
                && !CommonUtil.isEmpty(getIntent().getDataString())) {
            // The same link forwarding is repeated in onNewIntent for links that arrive while this
            // activity is already running.
            Common.callUrlCallBackLua("" + getIntent().getDataString());
        }

        presenter = new CocosPresenter();

        //设置软键盘监听
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                //隐藏虚拟按键
                hideVirtualButton();
            }
        });
    }

    @Override
    protected void onStart() {
        Log.e("james","cocosActivity onStart");

        // The flag stays true until onDestroy or the test button clears it, so coming back from
        // the background does not call GameBridge.joinCallBack again.
        if (!isInRoom){
            isInRoom = true;
            Log.e("james","CocosActivity.isInRoom = true");
            GameBridge.joinCallBack();
        }
        super.onStart();
    }

    /**
     * 启动界面
     */
    public void setLaunchImage() {
        // Added over the content view, so the image covers the game surface until
        // removeLaunchImage runs.
        mLaunchView = new ImageView(this);
        mLaunchView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mLaunchView.setImageResource(R.drawable.game_launch_bg);
        addContentView(mLaunchView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
    }

    /**
     * 移除启动界面
     */
    public void removeLaunchImage() {
        // Hides the view and then detaches it if it still has a parent, so repeated calls do
        // nothing further.
        if (mLaunchView != null) {
            mLaunchView.setVisibility(View.GONE);
        }
        if (mLaunchView != null && mLaunchView.getParent() != null) {
            ((ViewGroup) mLaunchView.getParent()).removeView(mLaunchView);
        }
    }

    /**
     * The view is built only while mChatView is null, so hideChatView has to run before a view for
     * another room can be created; the static ids are updated on every call.
     */
    public void addChatView(String strRoomId, String strRoomType, String roomUrlGamePlay) {
        this.sRoomId = strRoomId;
        this.sRoomType = strRoomType;
        if (mChatView == null) {
            mChatView = new ChatHorizontalView(this, getGLSurfaceView(), strRoomId, strRoomType, roomUrlGamePlay);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The view fills the frame and is anchored to the bottom left over the game surface.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            mFrameLayout.addView(mChatView,layoutParams);
        }
    }

    /**
     * Clears isInRoom before leaving, so getVisibleActivity stops sending dialogs to the game
     * activity.
     */
    private void addTestBtn() {
        Button btn = new Button(this);
        btn.setText("退回首页");

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInRoom = false;

                Intent intent = new Intent(ActivityManager.getInstance().getActivity(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ActivityManager.getInstance().getActivity().startActivity(intent);
            }
        });

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mFrameLayout.addView(btn, layoutParams);


    }

    /**
     * The PK variant fixes sRoomType to "3" and always builds and adds a new view without checking
     * mChatView.
     */
    public void addChatView(String mPkName) {
        this.sPkId = mPkName;
        this.sRoomType = "3";
        mChatView = new ChatHorizontalView(this, getGLSurfaceView(), mPkName);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        mFrameLayout.addView(mChatView,layoutParams);
    }

    /**
     * clear runs before removal, and the field is reset so that the room variant of addChatView
     * can build a fresh view.
     */
    public void hideChatView() {
        if (mChatView != null) {
            mChatView.clear();
            mFrameLayout.removeView(mChatView);
            mChatView = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("james","cocosActivity onNewIntent");
        super.onNewIntent(intent);
        if (intent.getData() != null
                && !CommonUtil.isEmpty(intent.getDataString())) {
            Common.callUrlCallBackLua("" + intent.getDataString());
        }

    }

    @Override
    protected void onResume() {
        Log.e("james","cocosActivity onResume");
        super.onResume();
        // Re-subscribes here because onPause unsubscribes.
        tm.listen(psl, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        if (isFirstIntoGame) {
            isFirstIntoGame = false;
        } else {
            Common.appLifecycleCallLua("applicationWillEnterForeground");
        }
    }

    @Override
    protected void onPause() {
        Log.e("james","cocosActivity onPause");
        super.onPause();
        // Every pause is reported to Lua as entering the background, while resumes are reported
        // only after the first one.
        Common.appLifecycleCallLua("applicationDidEnterBackground");
        tm.listen(psl, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void onLoginSuccess(LoginResponse loginResp){

    }

    /**
     * Only a parsed response sends the user to login with the stack cleared and finishes this
     * activity. onSessionLoginFailed passes null, so that failure leaves the game screen open.
     */
    private void onLoginFailed(LoginResponse loginResp){
        if(loginResp != null){
            LoginActivity.startActivityClearStack(this);
            finish();
        }
    }


    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registration delivers the current level at
     * once; a missing EXTRA_LEVEL is reported as 0.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取当前电量
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            Common.setLevel(level);
        }
    };

    @Override
    protected void onDestroy() {
        Log.e("james","cocosActivity destroy");
        // Cleared first, so getVisibleActivity stops returning this activity while it is torn
        // down.
        isInRoom = false;
        ConnectionManager.getInstance().unregisterListener(this);
        SessionLoginManager.getInstance().unregisterListener(this);
        if (mGameGvoiceBusiness != null) {
            mGameGvoiceBusiness.clear();
        }

        unregisterReceiver(mBatInfoReceiver);

        ActivityManager.getInstance().unRegisterActivity();
        super.onDestroy();
    }

    @Override
    public void onSessionLoginSuccess(String result) {
        Gson gson = new Gson();
        LoginResponse loginResp = gson.fromJson(result, LoginResponse.class);
        // Only code 1 counts as success; it is passed to GameBridge with the raw result text.
        if (loginResp.code == 1) {
            GameBridge.onGameSessionLoginSucc(result);
            onLoginSuccess(loginResp);
        } else {
            onLoginFailed(loginResp);
        }
    }

    @Override
    public void onSessionLoginFailed(int code) {
        onLoginFailed(null);
    }

    @Override
    public void onConnectionStatusChange(int status) {
        Log.e("NettyClient","onConnectionStatusChange:"+status);
         // Acts only while in a room. Codes 0, 1, 7 and 9 dismiss the loading dialog, and 3, 4, 6
         // and 8 show it with their own text. Any other code leaves the dialog as it is.
         if(isInRoom) {
             switch (status) {
                 case 0:
                 case 1:
                 case 7:
                 case 9:
                     LoadingDialog.dismissDialog();
                     break;

                 case 3:
                     LoadingDialog.showDialog(this, "正在重连...");
                     break;

                 case 4:
                     LoadingDialog.showDialog(this, "请求超时...");
                     break;

                 case 6:
                     LoadingDialog.showDialog(this, "同步数据...");
                     break;

                 case 8:
                     LoadingDialog.showDialog(this, "恢复数据...");
                     break;
             }
         }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMSSION_CODE:
                // Any denied entry means failure, so Cocos gets a null location. An empty
                // grantResults array leaves the flag true, which starts location lookup.
                boolean hasAllPermission = true;
                //检测结果是否有未授权的权限
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        hasAllPermission = false;
                        break;
                    }
                }
                if (hasAllPermission) {
                    //获取到了权限
                    CocosPresenter.initLocation(this);
                } else {
                    //没有获取到权限
                    CocosPresenter.callBackCocos(null);
                }

                break;
            default:
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 188: 图片选择返回
        if (requestCode != REQUEST_CODE_LOCATION_SETTINGS && requestCode != 188){
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_LOCATION_SETTINGS:
                //判断gps是否开启
                boolean isOPen = GpsUtil.isOPen(App.getContext());
                if (isOPen) {
                    //已经开启gps，开始定位
                    CocosPresenter.initLocation(this);
                }
                break;
            case 188:
                // A picker the chat view did not open was opened by Lua (PictureBridge): the
                // result goes back to Lua.
                if (!launchActivityFromCocos) {
                    ImageSelectUtil.getInstance().onActivityResult(requestCode, resultCode, data);
                    break;
                }
                // The flag is reset before processing, so the next picker result goes back to
                // ImageSelectUtil unless the flag is set again. Each selected item with a
                // non-empty path is sent as an original image.
                launchActivityFromCocos = false;
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    if (!TextUtils.isEmpty(media.getPath())){
                        //点击了选择发送图片 ,原图
                        mChatView.sendImageMessage(media.getPath(),true);
                    }
                }

                break;
        }
    }

}
