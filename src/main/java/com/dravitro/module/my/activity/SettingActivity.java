/*
 * Settings screen with three actions reached through bound clicks: open the game manager route,
 * open the about route, and log out. Logging out goes through a confirmation dialog. Its OK
 * handler clears the stored user and session ids, resets LoginManager, closes the Netty client and
 * its service, finishes the other activities and routes to the login screen.
 */
package com.dravitro.module.my.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.NettyService;
import com.dravitro.nettylib.netty.NettyClient;

@Route(path = "/my/mySetting")
public class SettingActivity extends BaseMvpActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        mTitleBar.setTitle("设置");
        // The back arrow just finishes this screen.
        mTitleBar.setLeftListener(v->finish());
    }

    /**
     * Package-private so the binding class can set it.
     */
    TitleBarView mTitleBar;

    void cleanCache(){
        ARouter.getInstance()
                .build("/my/gameManager")
                .navigation();
    }

    void aboutUs() {
        ARouter.getInstance().build("/my/aboutUs").navigation();
    }

    private Dialog dialog;
    void logout(){
        // Any earlier dialog is dismissed before a new one is made, so repeated taps never stack
        // two confirmation dialogs.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new CommonDialog(this)
                .setTitle("退出登录")
                .setOKText("确认")
                .setCancelText("取消")
                .setOnOkClickListener(v -> {
                    // Both the persisted ids and the in-memory LoginManager state are cleared, so
                    // neither a restart nor the running process keeps the old user.
                    UserInfoPrefrence.removeUserID(App.getContext());
                    UserInfoPrefrence.removeClientSessionID(App.getContext());
                    LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.LOGIN_NONE);
                    LoginManager.getInstance().setCurUserInfo(null);
                    NettyClient.getInstance().shutDown();
                    stopService(new Intent(getApplicationContext(), NettyService.class));
                    // Every other activity is finished first. This screen then closes itself in
                    // onArrival once the login route is reached, leaving login as the remaining
                    // screen.
                    ActivityStack.getInstance()
                            .finishOtherActivity(this);
                    ARouter.getInstance().build("/login/login").navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
                });
        dialog.show();
    }
}
