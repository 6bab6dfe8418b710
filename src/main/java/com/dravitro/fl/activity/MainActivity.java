/*
 * Exposes the club apply unread count by looking up the open HomeActivity on ActivityStack by its
 * simple class name, and returns 0 when none is found.
 */
package com.dravitro.fl.activity;

import android.app.Activity;

import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.module.home.activity.HomeActivity;

/**
 * 旧版首页。首页现为 HomeActivity，战队申请数由它维护，这里从打开着的首页读取。
 */
public class MainActivity {

    /**
     * 战队申请未读数，首页没有打开时为 0
     */
    public static int getClubApplyNum() {
        Activity home = ActivityStack.getInstance().getActivityByName(HomeActivity.class.getSimpleName());
        // instanceof also rejects a null lookup result, so no separate null check is needed.
        return home instanceof HomeActivity ? ((HomeActivity) home).getClubUnReadNum() : 0;
    }
}
