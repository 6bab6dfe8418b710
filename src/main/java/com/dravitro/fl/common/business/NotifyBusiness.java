/*
 * Turns raw socket notifications into in-app reactions. MessageManager calls callback with each
 * message. The message's "respInfo" JSON is dispatched by its "type" code to one handler. Each
 * handler picks a host activity, usually through getVisibleActivity, and drops the notice when
 * that activity is missing, finishing or one of the excluded web or game screens. Otherwise it
 * parses the JSON with Gson, moves the target from TransitionActivity to the activity
 * ActivityManager holds, shows a dialog and plays a sound. The static CocosActivity.isInRoom flag
 * decides where getVisibleActivity looks, and nothing is received until init has registered the
 * singleton.
 */
package com.dravitro.fl.common.business;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.model.NotifyClubApply;
import com.dravitro.fl.common.model.NotifyClubChangeOwner;
import com.dravitro.fl.common.model.NotifyGameInvite;
import com.dravitro.fl.common.model.NotifyJoinMiniGame;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.common.ui.X5WebActivity;
import com.dravitro.fl.common.ui.dialog.ChallengeInviteDialog;
import com.dravitro.fl.common.ui.dialog.ClubApplyDialog;
import com.dravitro.fl.common.ui.dialog.FriendApplyDialog;
import com.dravitro.fl.common.ui.dialog.GameInviteDialog;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.util.ActivityManager;
import com.dravitro.fl.util.MediaUtil;
import com.dravitro.fl.web.DWebViewActivity;
import com.dravitro.module.club.dialog.ChangeOwnerDialog;
import com.dravitro.module.club.dialog.ChangeOwnerTipDialog;
import com.dravitro.module.club.event.OnChangeOwnerConfirmEvent;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.ui.ChatActivity;
import com.dravitro.nettylib.netty.MessageManager;
import com.dravitro.nettylib.netty.NotifyMessageListener;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyBusiness implements NotifyMessageListener {

    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile NotifyBusiness instance;

    public static NotifyBusiness getInstance() {
        if (instance == null) {
            synchronized (NotifyBusiness.class) {
                if (instance == null) {
                    instance = new NotifyBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * Unregisters before registering so that repeated init calls are meant to leave one
     * registration of the singleton rather than a second one.
     */
    public void init() {
        MessageManager.getInstance().unregisterListener(this);
        MessageManager.getInstance().registerListener(this);
    }

    /**
     * 通知消息类型
     */
    public static final String PLAYER_JOIN_MINIGAME = "300";//有人邀请加入小游戏
    public static final String PLAYER_EXIT_MINIGAME = "212";//退出小游戏

    public static final String CLUB_APPLY = "901";//有人申请加入俱乐部
    public static final String GAME_INVITE = "902";//邀请加入房间
    public static final String CHALLENGE_INVITE = "903";//向好友发起挑战
    public static final String CLUB_CHANGE_OWNER = "904";//转让群
    public static final String CLUB_CHANGE_OWNER_RESULT = "905";//确认转让群
    public static final String CLUB_CHANGE_OWNER_CANCEL_RESULT = "906";//取消转让群

    @Override
    public void callback(String message) {
        // Null or empty messages are ignored before any parsing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject messageJson = new JSONObject(message);
            // optString returns nested objects as their JSON text, so "respInfo" may arrive as an
            // object or as a string holding JSON. When it is missing, optString gives "" and the
            // constructor throws the JSONException caught below, so the message is dropped.
            JSONObject notifyJson = new JSONObject(messageJson.optString("respInfo"));
            String type = notifyJson.optString("type");
            // Types not listed here fall through and are ignored. For example,
            // {"respInfo":{"type":"903"}} reaches onRecvChallengeInvite with {"type":"903"} as its
            // json.
            if (PLAYER_JOIN_MINIGAME.equals(type)) {
                //有人邀请加入小游戏
                onPlayerJoinMiniGame(notifyJson.optString("gameAddress"), notifyJson.optString("yaoQingCode"));
            } else if (PLAYER_EXIT_MINIGAME.equals(type)) {
                //退出小游戏
                onPlayerExistMiniGame();
            } else if (CLUB_APPLY.equals(type)) {
                // Handlers get the re-serialised respInfo object, not the outer envelope, and map
                // it with Gson themselves.
                onRecvClubApply(notifyJson.toString());
            } else if (GAME_INVITE.equals(type)) {
                //邀请加入房间
                onRecvGameInvite(notifyJson.toString());
            } else if (CHALLENGE_INVITE.equals(type)) {
                //向好友发起挑战
                onRecvChallengeInvite(notifyJson.toString());
            } else if (CLUB_CHANGE_OWNER.equals(type)) {
                //转让群
                onClubChangeOwner(notifyJson.toString());
            } else if (CLUB_CHANGE_OWNER_RESULT.equals(type) || CLUB_CHANGE_OWNER_CANCEL_RESULT.equals(type)) {
                //转让群结果
                onClubChangeOwnerConfirm(notifyJson.toString());
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, so a bad message never reaches a handler.
            e.printStackTrace();
        }
    }

    /**
     * 有人邀请加入小游戏
     */
    public void onPlayerJoinMiniGame(String gameAddress, String yaoQingCode) {
        // Uses the activity ActivityStack reports as current, not getVisibleActivity, so the
        // in-room rules do not apply here.
        Activity currentActivity = ActivityStack.getInstance().currentActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        String className = currentActivity.getClass().getName();
        // Class names are compared exactly, so a subclass of ChatActivity does not match. When any
        // other screen is on top, the invitation is dropped rather than queued.
        if (ChatActivity.class.getName().equals(className)) {
            EventBus.getDefault().post(new NotifyEvent<>("player_join_mini_game", new NotifyJoinMiniGame(gameAddress, yaoQingCode)));
        }
    }

    /**
     * 退出小游戏
     */
    public void onPlayerExistMiniGame() {
        Activity currentActivity = ActivityStack.getInstance().currentActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        String className = currentActivity.getClass().getName();
        // Only acts when the web game screen is on top: it shows the toast and then finishes that
        // screen.
        if (X5WebActivity.class.getName().equals(className)) {
            Toast.makeText(currentActivity, "对方已退出游戏", Toast.LENGTH_SHORT).show();
            //关闭游戏场景
            ActivityStack.getInstance().finishActivity(currentActivity);
        }
    }

    /**
     * 有人申请加入了俱乐部
     */
    public void onRecvClubApply(String json) {
        Activity activity = getVisibleActivity();
        // Posted before any of the checks below, so subscribers hear about the application even
        // when no dialog is shown.
        EventBus.getDefault().post(new NotifyEvent<>("club_apply_query"));
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String className = activity.getClass().getName();
        if (X5WebActivity.class.getName().equals(className)) {
            return;
        }
        // While GameBridge reports a game in progress, the dialog and sound are skipped.
        if (GameBridge.getGameStatus()) {
            return;
        }
        NotifyClubApply notifyClubApply = new Gson().fromJson(json, NotifyClubApply.class);
        if (notifyClubApply == null) {
            return;
        }

        // When TransitionActivity is on top, the dialog goes to the activity ActivityManager holds
        // instead. If ActivityManager holds none, it stays on TransitionActivity.
        Activity topActivity = activity;
        if (TransitionActivity.class.getName().equals(className)) {
            Activity cocosTransitionActivity = ActivityManager.getInstance().getActivity();
            if (cocosTransitionActivity != null) {
                topActivity = cocosTransitionActivity;
            }
        }

        ClubApplyDialog dialog = new ClubApplyDialog(topActivity, notifyClubApply);
        dialog.show();

        MediaUtil.getInstance().play(R.raw.window_notify);
    }

    /**
     * 有人邀请你加入房间
     */
    public void onRecvGameInvite(String json) {
        // Game invitations are suppressed on all three game or web screens, but unlike the club
        // application there is no GameBridge status check.
        Activity activity = getVisibleActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String className = activity.getClass().getName();
        if (X5WebActivity.class.getName().equals(className)) {
            return;
        }
        if (CocosActivity.class.getName().equals(className)) {
            return;
        }
        if (DWebViewActivity.class.getName().equals(className)) {
            return;
        }
        NotifyGameInvite notifyGameInvite = new Gson().fromJson(json, NotifyGameInvite.class);
        if (notifyGameInvite == null) {
            return;
        }

        Activity topActivity = activity;
        if (TransitionActivity.class.getName().equals(className)) {
            Activity cocosTransitionActivity = ActivityManager.getInstance().getActivity();
            if (cocosTransitionActivity != null) {
                topActivity = cocosTransitionActivity;
            }
        }

        GameInviteDialog dialog = new GameInviteDialog(topActivity, notifyGameInvite);
        dialog.show();

        MediaUtil.getInstance().play(R.raw.window_notify);
    }

    /**
     * 有人邀请你参加挑战
     */
    public void onRecvChallengeInvite(String json) {
        Activity activity = getVisibleActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String className = activity.getClass().getName();
        if (X5WebActivity.class.getName().equals(className)) {
            return;
        }
        if (CocosActivity.class.getName().equals(className)) {
            return;
        }
        if (DWebViewActivity.class.getName().equals(className)) {
            return;
        }
        // Challenges reuse the NotifyGameInvite model and differ from onRecvGameInvite only in the
        // dialog they open.
        NotifyGameInvite notifyGameInvite = new Gson().fromJson(json, NotifyGameInvite.class);
        if (notifyGameInvite == null) {
            return;
        }

        Activity topActivity = activity;
        if (TransitionActivity.class.getName().equals(className)) {
            Activity cocosTransitionActivity = ActivityManager.getInstance().getActivity();
            if (cocosTransitionActivity != null) {
                topActivity = cocosTransitionActivity;
            }
        }

        ChallengeInviteDialog dialog = new ChallengeInviteDialog(topActivity, notifyGameInvite);
        dialog.show();

        MediaUtil.getInstance().play(R.raw.window_notify);
    }

    /**
     * 有人添加你为好友
     */
    public void onFriendApply(String identify) {
        Activity activity = getVisibleActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String className = activity.getClass().getName();
        if (X5WebActivity.class.getName().equals(className)) {
            return;
        }
        // Skips the dialog when a chat with the same identify is already open; the cast cannot
        // fail because the class name matched exactly. A null identify would throw here.
        if (ChatActivity.class.getName().equals(className) && identify.equals(((ChatActivity) activity).identify)) {
            return;
        }
        if (GameBridge.getGameStatus()) {
            return;
        }

        Activity topActivity = activity;
        if (TransitionActivity.class.getName().equals(className)) {
            Activity cocosTransitionActivity = ActivityManager.getInstance().getActivity();
            if (cocosTransitionActivity != null) {
                topActivity = cocosTransitionActivity;
            }
        }

        FriendApplyDialog dialog = new FriendApplyDialog(topActivity, identify);
        dialog.show();

        MediaUtil.getInstance().play(R.raw.window_notify);
    }


    /**
     * Three cases: in a room with an activity held by ActivityManager, that activity; not in a
     * room, ActivityStack's top non-game activity; in a room with none held, null, so every caller
     * drops its notice.
     */
    public Activity getVisibleActivity() {
        Activity activity;
        if (CocosActivity.isInRoom && ActivityManager.getInstance().getActivity() != null) {
            activity = ActivityManager.getInstance().getActivity();
        } else if (!CocosActivity.isInRoom) {
            activity = ActivityStack.getInstance().getTopNotGameActivity();
        } else {
            activity = null;
        }
        return activity;
    }

    /**
     * 俱乐部转让群
     */
    private void onClubChangeOwner(String json) {
        // Same filters as the invitation handlers, except that DWebViewActivity is not excluded
        // here.
        Activity activity = getVisibleActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String className = activity.getClass().getName();
        if (X5WebActivity.class.getName().equals(className)) {
            return;
        }
        if (CocosActivity.class.getName().equals(className)) {
            return;
        }
        NotifyClubChangeOwner notifyClubChangeOwner = new Gson().fromJson(json, NotifyClubChangeOwner.class);
        if (notifyClubChangeOwner == null) {
            return;
        }

        Activity topActivity = activity;
        if (TransitionActivity.class.getName().equals(className)) {
            Activity cocosTransitionActivity = ActivityManager.getInstance().getActivity();
            if (cocosTransitionActivity != null) {
                topActivity = cocosTransitionActivity;
            }
        }
        // The dialog receives only verifyInfo, clubid and clubname; the other fields parsed into
        // NotifyClubChangeOwner are not passed on.
        ChangeOwnerDialog changeOwnerDialog = new ChangeOwnerDialog(topActivity, notifyClubChangeOwner.verifyInfo,
                notifyClubChangeOwner.clubid, notifyClubChangeOwner.clubname);
        changeOwnerDialog.show();

        MediaUtil.getInstance().play(R.raw.window_notify);
    }

    /**
     * 俱乐部确认转让群
     */
    private void onClubChangeOwnerConfirm(String json) {
        Activity activity = getVisibleActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String className = activity.getClass().getName();
        if (X5WebActivity.class.getName().equals(className)) {
            return;
        }
        if (CocosActivity.class.getName().equals(className)) {
            return;
        }
        NotifyClubChangeOwner notifyClubChangeOwner = new Gson().fromJson(json, NotifyClubChangeOwner.class);
        if (notifyClubChangeOwner == null) {
            return;
        }

        Activity topActivity = activity;
        if (TransitionActivity.class.getName().equals(className)) {
            Activity cocosTransitionActivity = ActivityManager.getInstance().getActivity();
            if (cocosTransitionActivity != null) {
                topActivity = cocosTransitionActivity;
            }
        }
        // Unlike the club application event, this event is posted only after every check has
        // passed, so subscribers miss it when the notice is suppressed. Types 905 and 906 reach
        // this point alike, because type is never read.
        EventBus.getDefault().post(new OnChangeOwnerConfirmEvent());

        ChangeOwnerTipDialog changeOwnerTipDialog = new ChangeOwnerTipDialog(topActivity, notifyClubChangeOwner.verifyInfo);
        changeOwnerTipDialog.show();

        MediaUtil.getInstance().play(R.raw.window_notify);
    }

}
