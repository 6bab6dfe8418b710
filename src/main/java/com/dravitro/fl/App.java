/*
 * Keeps the application context in a static field and initializes the SDKs the app uses during
 * onCreate, in a fixed order that sets the context first. It also offers a restart guarded by a
 * static flag, which shuts down the Netty connection, finishes the other activities and relaunches
 * SplashActivity. A static HTTP-mode flag is stored here for other classes to set and read.
 */
package com.dravitro.fl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.dravitro.common.ui.widget.FLRefreshHeader;
import com.dravitro.common.utils.AudioHelper;
import com.dravitro.common.utils.FLCrashHandler;
import com.dravitro.fl.activity.SplashActivity;
import com.dravitro.fl.bridge.Common;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.manager.TTAdManagerHolder;
import com.dravitro.fl.service.LocationService;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.Constant;
import com.dravitro.fl.util.Foreground;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.smtt.sdk.QbSdk;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class App extends MultiDexApplication {
    /**
     * Assigned in onCreate, so getContext returns null before the Application is created.
     * UpgradeUtil uses it for its toasts.
     */
    private static Context context;
    /**
     * Guards restartApp against running twice until resetRestartFlag clears it.
     */
    public static boolean isRestarted = false;//是否以重启
    //true = 走http
    private static boolean sHttpMod = false;

    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first because initBugly and initX5WebView read the static context.
        context = getApplicationContext();

        NettyClient.getInstance().setContext(context);
        //初始化emoji
        EmojiManager.install(new IosEmojiProvider());
        Common.setChannelId(Constant.getChannelId());
        //监听App前后台状态
        Foreground.init(this);
        //bugly
        initBugly();
        // x5 webview
        initX5WebView();
        //音频初始化
        AudioHelper.init(this);
        //路由
        initARouter();
        // Debug mode is turned on before init, with no check of the build type.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        locationService = new LocationService(getApplicationContext());
        //baidu_map
        SDKInitializer.initialize(getApplicationContext());

        FLCrashHandler.getInstance().init(context);
        //自定义下拉刷新头部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((Context context, RefreshLayout layout) -> {
            layout.setPrimaryColorsId(R.color.colorPrimary, R.color.homeColorPrimary);
            return new FLRefreshHeader(context);
        });

        //关闭android 9+ 弹窗检测提示
        closeAndroidPDialog();

        TTAdManagerHolder.init(this);
    }

    private void initARouter() {
        ARouter.init(this);
    }

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install in attachBaseContext loads the secondary dex files before onCreate uses
        // classes from them.
        MultiDex.install(this);
    }

    /**
     * Reads the static context, so it must run after onCreate assigns it. Bugly's debug flag
     * follows NetworkConfig.DEV.
     */
    public static void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(Constant.getChannelId());
        strategy.setAppPackageName(CommonUtil.getPackageName());
        strategy.setAppVersion(Constant.getVersionName());
        CrashReport.initCrashReport(context, Constant.getBuglyAppId(), NetworkConfig.DEV, strategy);
    }

    public static void initX5WebView(){
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("X5WebView", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // Starts X5 initialization asynchronously; the callback only logs whether the view init
        // finished.
        QbSdk.initX5Environment(context, cb);
    }

    public static void restartApp(Activity activity) {
        // A second call before resetRestartFlag returns without doing anything, so repeated
        // triggers restart only once.
        if (isRestarted) {
            return;
        }
        isRestarted = true;
        //先主动断开长连接
        NettyClient.getInstance().setConnectStatus(false);
        NettyClient.getInstance().shutDown();
        //关闭activity
        ActivityStack.getInstance().finishOtherActivity(activity);
        // The Splash intent carries no APK URL, unlike UpgradeUtil.restartApp.
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finish();
    }

    public static void resetRestartFlag() {
        isRestarted = false;
    }

    //关闭android 9+ 弹窗检测提示
    private void closeAndroidPDialog(){
        // Looks up the hidden PackageParser$Package constructor and makes it accessible. Any
        // failure is caught and printed, so startup continues.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Sets mHiddenApiWarningShown to true on the current ActivityThread object so the
            // platform's hidden-API warning counts as already shown.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the mode is shared across the process and starts as false in each new process.
     */
    public static void setHttpMod(boolean httpMod){
        sHttpMod = httpMod;
    }

    public static boolean isHttpMod(){
        return sHttpMod;
    }
}
