/*
 * Singleton that runs the startup popups one at a time in a fixed order: bind relation, new user,
 * entertainment and activity. init stores the Activity and enqueues the four tasks. start polls
 * tasks, skipping each whose shouldStartTask is false, and starts the first eligible one. A
 * PopDialog dismissal calls onDialogDismiss, which runs start again, until the queue is empty and
 * the Activity reference is dropped.
 */
package com.dravitro.module.home.business;

import android.app.Activity;

import com.dravitro.fl.util.LogUtils;
import com.dravitro.module.home.business.task.ActTask;
import com.dravitro.module.home.business.task.BindRelationTask;
import com.dravitro.module.home.business.task.EntertainmentTask;
import com.dravitro.module.home.business.task.IPopTask;
import com.dravitro.module.home.business.task.NewUserTask;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class PopDialogManager implements IPopCallback {

    private static PopDialogManager INSTANCE = new PopDialogManager();

    private String TAG = "PopDialogManager";

    private Activity activity;

    /**
     * Each init appends four tasks and never clears the queue, so calling init twice queues eight.
     */
    private Queue<IPopTask> dialogQueue = new LinkedBlockingQueue<>();

    private PopDialogManager() {

    }

    public static PopDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化弹窗队列
     */
    public void init(Activity activity, String relation) {
        this.activity = activity;
        initQueue(relation);
    }

    private void initQueue(String relation) {
        dialogQueue.add(new BindRelationTask(relation));
        dialogQueue.add(new NewUserTask());
        dialogQueue.add(new EntertainmentTask());
        dialogQueue.add(new ActTask());
        LogUtils.i(TAG, "initQueue size = " + dialogQueue.size());
    }

    public void start() {

        if (dialogQueue.size() <= 0) {
            activity = null;
            LogUtils.i(TAG, "initQueue size <= 0 return");
            return;
        }

        IPopTask task = dialogQueue.poll();
        // shouldStartTask is called here for logging and again below, so both calls must agree.
        LogUtils.i(TAG, "checkEnvironment " + task.getClass().getSimpleName() + " " + task.shouldStartTask());

        if (task.shouldStartTask()) {
            LogUtils.i(TAG, "startTask " + task.getClass().getSimpleName());
            task.startTask(activity);
        } else {
            // Recurses past skipped tasks; the depth is at most the number of queued tasks.
            start();
        }
    }


    @Override
    public void onDialogDismiss() {
        start();
    }


}
