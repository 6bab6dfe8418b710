/*
 * Base screen for the app's activities. It sets a white status bar with dark icons, pins the font
 * scale at 1, and forwards touch moves, ups and cancels to ClickScaleLayout. It also registers
 * each activity, apart from the login screens, as a listener on the shared connection manager. Of
 * all the registered screens, only the one on top shows reconnect progress dialogs. onCreate
 * colors the status bar, and setContentView then fits the inflated root under it; subclasses can
 * turn both off by overriding the two boolean hooks.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dravitro.common.ui.widget.ClickScaleLayout;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.nettylib.netty.ConnectionManager;
import com.google.gson.Gson;

public class BaseActivity extends AppCompatActivity implements ConnectionManager.ConnectionListener {

    protected Gson mGson = new Gson();

    /**
     * Set once a reconnect starts and never cleared here; it gates the dialogs for statuses 6 and
     * 8.
     */
    private boolean hasDoReconnect;

    // 不用注册长连接的Activity
    private Class[] mUnRegisterActivitys = {
            LoginActivity.class,
            WXLoginBindPhoneActivity.class
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatusBar();
        registerConnectionListener();
    }

    /**
     * Runs after the layout is inflated, so the content frame's first child is the subclass's root
     * view.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        setStatusBar();


        //沉浸式 根布局增加fitsSystemWindows属性
        //状态栏是否是白色背景
        if (!isShowStatusBarDarkIcon()) {
            return;
        }
        //是否需要根布局增加fitsSystemWindows属性
        if (!isFitsSystemWindows()) {
            return;
        }
        // 23以上沉浸
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Fitting system windows pads the root by the status bar height, so content sits below
            // the white bar instead of under it.
            View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (contentView != null) {
                contentView.setFitsSystemWindows(true);
            }
        }
    }

    public boolean isFitsSystemWindows() {
        return true;
    }

    /**
     * 是否改变状态栏颜色，一般改变都是变为白色，所以如果是true则状态栏图标为深色
     */
    public boolean isShowStatusBarDarkIcon() {
        return true;
    }


    /**
     * Empty hook called after every setContentView for subclasses that style the status bar
     * themselves.
     */
    protected void setStatusBar() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources resets the shared configuration's fontScale to 1 before the
        // framework applies the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    // 固定字体缩放为1，不跟随系统字体大小
    @Override
    public Resources getResources() {
        // Forces fontScale to 1 so sp sizes ignore the system font setting. With density 3 and a
        // system scale of 1.3, scaledDensity becomes 3, so 14sp draws at 42px instead of about
        // 55px. API 17 and up returns the resources of a new configuration context; older versions
        // update the current resources in place.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (resources != null && configuration.fontScale != 1) {
            configuration.fontScale = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//17
                Context newContext = createConfigurationContext(configuration);
                resources = newContext.getResources();
                dm.scaledDensity = dm.density * configuration.fontScale;
            } else {
                resources.updateConfiguration(configuration, dm);
            }
        }
        return resources;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Fires before normal dispatch, so ClickScaleLayout sees every move, up and cancel of the
     * gesture, even ones a child consumes. ACTION_DOWN is not forwarded.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int act = ev.getAction();
        switch (act) {
            case MotionEvent.ACTION_MOVE:
                ClickScaleLayout.onActionMove();
                break;

            case MotionEvent.ACTION_UP:
                ClickScaleLayout.onActionUp();
                break;

            case MotionEvent.ACTION_CANCEL:
                ClickScaleLayout.onActionCancel();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public void initStatusBar() {
        if (!isShowStatusBarDarkIcon()) {
            return;
        }
        // 23以上沉浸
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getColor(R.color.white), 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    /**
     * Simple class name, used as the tag for this screen's HTTP requests.
     */
    public String getTagName() {
        return getClass().getSimpleName();
    }

    protected void showErrorMsg(String errorMsg) {
        Toast.makeText(App.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    /***** 长连接操作 *****/

    private void registerConnectionListener() {
        // Matches by simple class name, so any class named like one of the excluded screens is
        // skipped too.
        boolean needReg = true;
        for (Class aClass : mUnRegisterActivitys) {
            if (aClass.getSimpleName().equals(getClass().getSimpleName())) {
                needReg = false;
                break;
            }
        }
        if (needReg) {
            ConnectionManager.getInstance().registerListener(this);
        }
    }

    /**
     * Every registered screen receives each status, so the class-name check limits the dialogs to
     * the topmost non-game screen. Statuses 0, 1, 7 and 9 close the dialog, 3 and 4 show one, 6
     * and 8 show one only after a reconnect, and others are ignored.
     */
    @Override
    public void onConnectionStatusChange(int status) {
        Log.e("NettyClient", "onConnectionStatusChange:" + status);
        Activity currentActivity = ActivityStack.getInstance().getTopNotGameActivity();
        if (currentActivity != null) {
            if (currentActivity.getClass().getSimpleName().equals(getClass().getSimpleName())) {
                switch (status) {
                    case 0:
                    case 1:
                    case 7:
                    case 9:
                        LoadingDialog.dismissDialog();
                        break;
                    case 3:
                        hasDoReconnect = true;
                        LoadingDialog.showDialog(this, "正在重连...");
                        break;
                    case 4:
                        LoadingDialog.showDialog(this, "请求超时...");
                        break;
                    case 6:
                        if (hasDoReconnect) {
                            LoadingDialog.showDialog(this, "同步数据...");
                        }
                        break;
                    case 8:
                        if (hasDoReconnect) {
                            LoadingDialog.showDialog(this, "恢复数据...");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters even for excluded screens that never registered.
        ConnectionManager.getInstance().unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
