package com.dravitro.fl;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import butterknife.internal.DebouncingOnClickListener;

import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.util.Foreground;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.home.business.PopDialogManager;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.module.message.business.GroupBusiness;
import com.dravitro.module.message.business.MiniGameBusiness;
import com.dravitro.module.message.business.StrangerBusiness;
import com.dravitro.module.message.event.FriendshipEvent;
import com.dravitro.module.message.event.GroupEvent;
import com.dravitro.module.message.event.MessageEvent;
import com.dravitro.module.message.event.RefreshEvent;
import com.dravitro.nettylib.netty.ConnectionManager;
import com.dravitro.nettylib.netty.SessionLoginManager;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * App as Robolectric hosts it. On a phone the ARouter Gradle plugin registers the generated route
 * classes when ARouter.init runs; there is no dex here to scan, so this does the host's part: it
 * registers them (and forgets the previous test's ARouter state) before App.onCreate.
 */
public class HostApp extends App {

    @Override
    public void onCreate() {
        // Robolectric's Choreographer moves the clock on to each frame it is asked for and runs it
        // at once, so an animation that starts the next one when it ends (the home screen's light
        // sweeps) never lets the looper go idle. Paused, frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        try {
            freshProcess();
            registerRoutes();
            installWeChat();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * WeChat is installed on this phone, signed as the WeChat SDK checks and declaring the SDK level
     * it serves and its pay entry; its side of the SDK is the stand-in
     * com.tencent.mm.plugin.base.stub.WXEntryActivity.
     */
    private void installWeChat() throws Exception {
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION",
                com.tencent.mm.opensdk.constants.Build.SDK_INT);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXEntryActivity");
        shadowOf(getPackageManager()).installPackage(wechat);
    }

    /**
     * A phone starts each run in a new process; Robolectric keeps one class loader for all tests, so
     * the singletons and statics that carry a run's listeners, pop-up queue, user, review flag, open
     * screens and game state start anew, and
     * ButterKnife takes clicks again (a click turns them off until the looper runs once more).
     */
    private static void freshProcess() throws Exception {
        renew(SessionLoginManager.class, "mInstance");
        renew(ConnectionManager.class, "mInstance");
        renew(PopDialogManager.class, "INSTANCE");
        renew(LoginManager.class, "mInstance");
        LoginManager.setShenheStatus(false);
        CocosActivity.isInRoom = false;
        Field activities = ActivityStack.class.getDeclaredField("mActivities");
        activities.setAccessible(true);
        ((List<?>) activities.get(ActivityStack.getInstance())).clear();
        Field foreground = Foreground.class.getDeclaredField("sInstance");
        foreground.setAccessible(true);
        foreground.set(null, null);
        renew(EventBus.class, "defaultInstance");
        // the IM stand-in keeps its users' messages, friends and groups in memory, and the message
        // module's singletons listen to it
        renew(TIMManager.class, "instance");
        renew(TIMFriendshipManager.class, "instance");
        renew(TIMGroupManager.class, "instance");
        for (Class<?> cls : new Class<?>[]{MessageEvent.class, RefreshEvent.class, FriendshipEvent.class, GroupEvent.class,
                ConversationBusiness.class, FriendShipBusiness.class, GroupBusiness.class, StrangerBusiness.class,
                MiniGameBusiness.class}) {
            Field instance = cls.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // the loading dialog a run left showing belongs to that run's window
        Field loading = LoadingDialog.class.getDeclaredField("sDialog");
        loading.setAccessible(true);
        loading.set(null, null);
    }

    private static void renew(Class<?> cls, String field) throws Exception {
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = cls.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    private static void registerRoutes() throws Exception {
        for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = Class.forName(name).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                .getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        String pkg = "com.alibaba.android.arouter.routes";
        Enumeration<URL> dirs = HostApp.class.getClassLoader().getResources(pkg.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            File[] files = new File(dirs.nextElement().toURI()).listFiles();
            for (File f : files == null ? new File[0] : files) {
                String n = f.getName();
                // Root, Providers and Interceptors; the groups load through the roots
                if (n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class")) {
                    register.invoke(null, pkg + "." + n.substring(0, n.length() - 6));
                }
            }
        }
    }
}
