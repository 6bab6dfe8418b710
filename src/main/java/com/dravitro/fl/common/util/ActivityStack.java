/*
 * Tracks open activities in one shared list with the newest at the end, and answers lookups by
 * scanning it: the top activity, the top non-game page, whether any game page or any non-splash
 * page exists, and a match by simple class name. The finish methods remove an entry before calling
 * finish, so later lookups stop seeing it at once. The list holds no locks, so every caller must
 * stay on one thread.
 */
package com.dravitro.fl.common.util;

import android.app.Activity;

import com.dravitro.fl.activity.SplashActivity;
import com.dravitro.fl.common.ui.CocosActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内打开的 Activity 栈，栈顶在列表末尾。由 Foreground 在创建、销毁时维护。
 * 游戏页即 CocosActivity。
 */
public class ActivityStack {

    private static final ActivityStack sInstance = new ActivityStack();

    /**
     * Ordered by add time. An activity added twice appears twice, and remove drops only its first
     * occurrence.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 栈顶 Activity，没有时为 null
     */
    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 最上面一个非游戏页
     */
    public Activity getTopNotGameActivity() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (!(activity instanceof CocosActivity)) {
                return activity;
            }
        }
        return null;
    }

    public boolean isHasGameActivity() {
        for (Activity activity : mActivities) {
            if (activity instanceof CocosActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * 除启动页外是否已有页面打开，即应用已在运行
     */
    public boolean appIsOpen() {
        for (Activity activity : mActivities) {
            if (!(activity instanceof SplashActivity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按类的简单名查找，找不到为 null
     */
    public Activity getActivityByName(String simpleName) {
        // Scans from the top, so when two open activities share a simple name the newer one is
        // returned.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return activity;
            }
        }
        return null;
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            mActivities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭除 activity 外的所有页面
     */
    public void finishOtherActivity(Activity activity) {
        // Iterates over a copy because finishActivity removes from mActivities, which would throw
        // ConcurrentModificationException on the live list.
        for (Activity item : new ArrayList<>(mActivities)) {
            if (item != activity) {
                finishActivity(item);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity item : new ArrayList<>(mActivities)) {
            finishActivity(item);
        }
    }
}
