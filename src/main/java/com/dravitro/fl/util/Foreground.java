/*
 * Keeps ActivityStack in step with the app's activities through one lifecycle-callback object
 * registered on the Application. Each created Activity is added to the stack and each destroyed
 * one is removed; the other lifecycle events do nothing. Activities created before init runs are
 * never added.
 */
package com.dravitro.fl.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dravitro.fl.common.util.ActivityStack;

/**
 * 监听应用内所有 Activity 的生命周期，创建时入栈、销毁时出栈（ActivityStack）
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground sInstance;

    public static void init(Application application) {
        // The null check makes repeated init calls harmless; registering a second instance would
        // run every callback twice.
        if (sInstance == null) {
            sInstance = new Foreground();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
    }
}
