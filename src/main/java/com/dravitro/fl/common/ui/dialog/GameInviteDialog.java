/*
 * Shows an incoming game invite as a small undimmed popup at the top of the screen and reports
 * what the user does with it. initView sets the layout and binds the views; initData then fills
 * them from the invite's JSON content and schedules a 10-second auto-dismiss. Agreeing runs a
 * preJoin check over the Netty connection before opening the room transition; refusing and timing
 * out only report and close. Each of these outcomes sends an invitation statistic first, but only
 * for notification types 902 and 903.
 */
package com.dravitro.fl.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.common.utils.GpsUtil;
import com.dravitro.common.utils.UpgradeUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.model.NotifyGameInvite;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.DensityUtil;
import com.dravitro.fl.util.DeviceUtil;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.message.util.GPSUtil;
import com.dravitro.module.message.widget.glide.transformation.CircleTransformation;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInviteDialog extends Dialog {

    /**
     * Action codes sent as v1 in the invitation statistic; ACTION_TIMEOUT comes only from the
     * 10-second auto-dismiss in initData.
     */
    private static final int ACTION_AGREE = 1;
    private static final int ACTION_REFUSE = 2;
    private static final int ACTION_TIMEOUT = 3;

    /**
     * Only these two notification types produce a statistic: 902 reports v3 = 0 and 903 reports v3
     * = 1.
     */
    private static final String NOTIFY_TYPE_GAME_INVITE = "902";
    private static final String NOTIFY_TYPE_LAITAI_GAME_INVITE = "903";
    /**
     * Filled by GameInviteDialog_ViewBinding when ButterKnife.bind runs in initView, so they are
     * null before onCreate.
     */
    ImageView mUserHead;
    TextView mNickName;
    Button mBtnRefuse;
    Button mBtnAgree;
    TextView mUserFrom;
    TextView mContent;
    TextView mPlanNameText;
    TextView mDesText;

    /**
     * Cast to Activity in several places, so the dialog must be built with an Activity context or
     * those casts throw ClassCastException.
     */
    private Context mContext;
    private NotifyGameInvite data;

    /**
     * Read from the invite content in initData and passed unchanged to requestJoinGameCheck.
     * optString gives an empty string for a missing key, and the fields stay null if the content
     * is not valid JSON.
     */
    private String gameType, inviteCode, roomId, planName;
    /**
     * A value of 2 makes agreeing require GPS permission and enabled location; it is 0 when the
     * key is absent or parsing failed.
     */
    private int fangZuoBi;


    public GameInviteDialog(Context context, NotifyGameInvite data) {

        super(context, R.style.notifyDialogStyle);
        this.mContext = context;
        this.data = data;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData writes into the views that the bind in
        // initView fills.
        initView();
        initData();
    }

    public void initView() {
        setContentView(R.layout.notify_game_invite_dialog);
        ButterKnife.bind(this);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // If 360dp converts to 1080px, a 1080x1920 screen gets a 1080px-wide popup, while a
        // 720x1280 screen (shorter side below 1080) gets MATCH_PARENT.
        layoutParams.width = Math.min(DeviceUtil.getScreenWidth(mContext), DeviceUtil.getScreenHeight(mContext)) >= DensityUtil.dp2px(mContext, 360) ?
                DensityUtil.dp2px(mContext, 360) : WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        // A dim amount of 0 leaves the screen behind the invite fully visible.
        getWindow().setDimAmount(0);
    }

    public void initData() {
        Glide.with(mContext)
                .load(ImageManager.getFullPath(data.getHeadPic()))
                .apply(new RequestOptions().transform(new CircleTransformation()).placeholder(R.drawable.head_default))
                .into(mUserHead);

        mNickName.setText(data.getNickName());

        try {
            // Only this constructor can throw; if it does, no view below is updated and the
            // layout's default texts remain.
            JSONObject contentJson = new JSONObject(data.getContent());
            gameType = contentJson.optString("gameType");
            inviteCode = contentJson.optString("inviteCode");
            roomId = contentJson.optString("roomid");
            mUserFrom.setText(contentJson.optString("from"));
            planName = contentJson.optString("planName");
            // The plan name is wrapped in full-width brackets and shown only when present;
            // otherwise the layout text is kept.
            if (!TextUtils.isEmpty(planName)) {
                mPlanNameText.setText(String.format("（%s）", planName));
            }
            mContent.setText(String.format("邀您加入：%s", contentJson.optString("gameName")));
            // With maxMember "4" and gameNum "8", this builds "4人 8局 " followed by the gameFee
            // text.
            mDesText.setText(contentJson.optString("maxMember") + "人 " + contentJson.optString("gameNum") + "局 " + contentJson.optString("gameFee"));

            fangZuoBi = contentJson.optInt("fangZuoBi");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //游戏邀请只显示10s
        mContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread 10 s after initData. The statistic is sent only if the
                // dialog is still showing, so an invite already refused or accepted is not also
                // reported as a timeout. Dismissing a dialog that is already gone has no effect.
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    if (isShowing()) {
                        statInviteEvent(ACTION_TIMEOUT);
                    }
                    dismiss();
                }
            }
        }, 10 * 1000);
    }

    /**
     * Wired by GameInviteDialog_ViewBinding to both buttons.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_refuse:
                statInviteEvent(ACTION_REFUSE);
                dismiss();
                break;
            case R.id.btn_agree:
                // The agree statistic is sent before the GPS check. A user sent to the GPS dialog
                // therefore keeps the invite open, and every later tap reports another agree.
                statInviteEvent(ACTION_AGREE);
                if (fangZuoBi == 2 && (!GpsUtil.hasPermission(App.getContext())
                        || !GpsUtil.isOPen(App.getContext()))) {
                    // The invite is not dismissed here; it stays until another tap or the
                    // 10-second timeout.
                    GPSUtil.showGpsDialog((Activity) mContext);
                } else {
                    // The dialog closes as soon as the request is sent, and the response listener
                    // navigates through mContext, not through this dialog.
                    requestJoinGameCheck(gameType, inviteCode, roomId);
                    dismiss();
                }
                break;
        }
    }

    /**
     * 邀请事件统计
     * 参数：
     * v2 邀请人ID
     * v3 是否是来台邀请，0-非来台，1-来台
     */
    private void statInviteEvent(int action) {
        // Any other notification type is shown and handled normally but never reported.
        if (NOTIFY_TYPE_GAME_INVITE.equals(data.getType())
                || NOTIFY_TYPE_LAITAI_GAME_INVITE.equals(data.getType())) {
            Map<String, Object> params = new HashMap<>();
            params.put("sid", "fl_invitation");
            params.put("v1", action);
            params.put("v2", data.getUserid());
            params.put("v3", NOTIFY_TYPE_GAME_INVITE.equals(data.getType()) ? 0 : 1);
            // The statistic is sent without waiting for a result, and its failure is ignored. The
            // calling activity's simple class name is passed as the last argument.
            HttpClient.getInstance().stat(params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String json) {
                    LogUtils.d("robin", json);
                }

                @Override
                public void onFailure(Exception e) {

                }
            }, ((Activity) mContext).getClass().getSimpleName());
        }
    }

    /**
     * Opens the room transition directly, without the preJoin server check that
     * requestJoinGameCheck makes.
     */
    public void requestJoinRoom(String gameType, String inviteCode, String roomId) {

        GameBridge.setJoinRoomParams(gameType, inviteCode, roomId);
        TransitionActivity.startActivity((Activity) mContext);
    }

    /**
     * Asks the server whether the room can be joined. It opens TransitionActivity only after the
     * response passes the in-room check, the generic response check and the force-update check.
     */
    public void requestJoinGameCheck(final String gameType, final String inviteCode, final String roomId) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "joinroom");
        map.put("gameType", gameType);
        if (!TextUtils.isEmpty(inviteCode)) {
            map.put("inviteCode", inviteCode);
        }
        if (!TextUtils.isEmpty(roomId)) {
            map.put("roomid", roomId);
        }
        // preJoin=true asks for a join check rather than an actual join; the real join parameters
        // are handed to GameBridge only on success.
        map.put("preJoin", String.valueOf(true));

        // The loading dialog cannot be cancelled, so both listener callbacks must dismiss it.
        LoadingDialog.showDialogUncancel(mContext);
        NettyClient.getInstance().sendMessage(new Request("coregame", map, new ResponseListener() {
            @Override
            public void onSuccess(String json) {
                LoadingDialog.dismissDialog();
                // The order matters: the in-room and response checks run before the JSON is
                // parsed, so an invalid response never reaches the version check.
                if (BusinessUtil.checkInRoom(json)) {
                    return;
                }

                if (!BusinessUtil.checkResponse(json))
                    return;

                try {
                    JSONObject object = new JSONObject(json);
                    String versionInfo = object.optString("versionInfo");
                    // A forced update stops navigation. If the JSON cannot be parsed, the version
                    // check is skipped and the join still proceeds.
                    if (UpgradeUtil.isNewVersionForceUpdate((Activity)mContext, versionInfo)) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                GameBridge.setJoinRoomParams(gameType, inviteCode, roomId);
                TransitionActivity.startActivity((Activity) mContext);
            }

            @Override
            public void onFail(int errorType) {
                // A failed request only removes the loading dialog; the invite is already
                // dismissed, so the user gets no retry.
                LoadingDialog.dismissDialog();
            }
        }, ((Activity) mContext).getClass().getSimpleName()));
    }
}
