/*
 * Shows an incoming challenge invite at the top of the screen with the inviter's avatar, name,
 * origin, and the game and room taken from the NotifyGameInvite content JSON. Refuse and Agree
 * both send pk/joinArenaByInvite with preJoin true and the acceptInvite flag; refusal closes at
 * once, while acceptance waits for the server and then starts the game or hands off to PayManager
 * on code 303. The dialog dismisses itself after 10 seconds. The context must be an Activity,
 * because the request and response handling cast it.
 */
package com.dravitro.fl.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.model.NotifyGameInvite;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.PayManager;
import com.dravitro.fl.model.AutoExchangeInfo;
import com.dravitro.fl.model.JoinArenaInfo;
import com.dravitro.fl.response.JoinArenaResponse;
import com.dravitro.fl.util.DensityUtil;
import com.dravitro.fl.util.DeviceUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.message.widget.glide.transformation.CircleTransformation;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeInviteDialog extends Dialog {


    /**
     * Filled in by ChallengeInviteDialog_ViewBinding when ButterKnife.bind runs in initView.
     */
    ImageView mUserHead;
    TextView mNickName;
    ClickButtonView mBtnRefuse;
    ClickButtonView mBtnAgree;
    TextView mUserFrom;
    TextView mContent;
    TextView mDesText;

    private Context mContext;
    /**
     * Taken from the invite content JSON and reused to start the game or to build the
     * JoinArenaInfo.
     */
    private String gameType;
    private String gameName;
    private String roomName;
    private String invitedPkid;
    private String ruleInfo;
    private int minLimit;
    private int ownCoins;

    private NotifyGameInvite data;

    public ChallengeInviteDialog(Context context, NotifyGameInvite data) {
        super(context, R.style.notifyDialogStyle);
        this.mContext = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    public void initView() {

        setContentView(R.layout.notify_game_invite_dialog);
        // Must follow setContentView, so the decor view already holds the ids the binding looks
        // up.
        ButterKnife.bind(this);

        //设置位置
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;

        // Uses the shorter screen side so rotation does not matter: when it is at least 360dp in
        // pixels the dialog is fixed at 360dp, otherwise it spans the full width.
        int sw = Math.min(DeviceUtil.getScreenWidth(mContext), DeviceUtil.getScreenHeight(mContext));
        int dialogWidth = DensityUtil.dp2px(mContext, 360);
        attributes.width = sw >= dialogWidth ? DensityUtil.dp2px(mContext, 360) : ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        //去掉弹窗背景
        getWindow().setDimAmount(0);

    }

    public void initData() {
        Glide.with(mContext).load(ImageManager.getFullPath(data.getHeadPic()))
                .apply(new RequestOptions()
                        .transform(new CircleTransformation())
                        .placeholder(R.drawable.head_default))
                .into(mUserHead);
        mNickName.setText(data.getNickName());
        try {
            // Malformed JSON leaves the game fields null and the texts unchanged; missing keys
            // become "".
            JSONObject jsonObject = new JSONObject(data.getContent());
            gameType =jsonObject.optString("gameType");
            roomName = jsonObject.optString("roomName");
            gameName = jsonObject.optString("gameName");
            invitedPkid = jsonObject.optString("invitedPkid");
            ruleInfo = jsonObject.optString("ruleInfo");
            mUserFrom.setText(jsonObject.optString("from"));
            mContent.setText("邀请你进行" + jsonObject.optString("gameName") + "娱乐场对战(" +
                    jsonObject.optString("roomName") + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Dismisses after 10 seconds unless the host Activity is already finishing; posting on
        // mContent runs it on the UI thread.
        mContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mContext==null||(mContext instanceof Activity&&((Activity)mContext).isFinishing())) return;
                dismiss();
            }
        },10000L);
    }


    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_refuse:
                requestJoinChallengeCheck(false);
                // Refusal closes at once; its response only dismisses the loading dialog.
                dismiss();
                break;
            case R.id.btn_agree:
                requestJoinChallengeCheck(true);
                break;
        }
    }

    public void requestJoinChallengeCheck(final boolean isAccept) {
        Map<String, String> params = new HashMap<>();
        params.put("invitedPkid", String.valueOf(invitedPkid));
        params.put("preJoin", String.valueOf(true));
        params.put("acceptInvite", String.valueOf(isAccept));

        // Not cancelable, so the user waits for a reply; both callbacks dismiss it.
        LoadingDialog.showDialogUncancel(mContext);
        Request request = new Request("pk/joinArenaByInvite", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // When checkInRoom returns true nothing else happens and the invite stays open.
                if (BusinessUtil.checkInRoom(response)){
                    return;
                }
                if (isAccept){
                    JoinArenaResponse joinResponse = new Gson().fromJson(response, JoinArenaResponse.class);

                    if (joinResponse.code == 1) {
                        String gameCategory = joinResponse.data.gameCategory;
                        // gameCategory "2" opens the web game route with the URL for gameType and
                        // a JSON start string; any other category stores the same arguments in
                        // GameBridge and opens TransitionActivity.
                        if (gameCategory != null && "2".equals(gameCategory)) {
                            String url = NetworkConfig.getSmallGameUrl(gameType);
                            String gameParamsStr = GameBridge.getJoinChallengeParamsJson("pkjoinroom", "", gameType, gameName, roomName, invitedPkid, ruleInfo, "false");
                            ARouter.getInstance().build("/game/webGame")
                                    .withString("url", url)
                                    .withString("startParams", gameParamsStr)
                                    .withString("gameType", gameType)
                                    .navigation();
                        } else {
                            GameBridge.setJoinChallengeParams("pkjoinroom", "", gameType, gameName, roomName, invitedPkid, ruleInfo, "false");
                            TransitionActivity.startActivity((Activity) mContext);
                        }

                        // Closed only on code 1; code 303 and other codes leave the invite open.
                        dismiss();
                    }else if(joinResponse.code ==303){
                        onCoinsNotEnough(joinResponse.data.autoExchangeInfoWxApp);
                    }
                }
            }

            @Override
            public void onFail(int errCode) {
                LoadingDialog.dismissDialog();
            }
        }, ((Activity) mContext).getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }

    private void onCoinsNotEnough(AutoExchangeInfo autoExchangeInfo) {
        // Packs the invite's join arguments with the exchange info for
        // PayManager.onChallengeCoinsNotEnough.
        JoinArenaInfo joinArenaInfo = new JoinArenaInfo("pkjoinroom","",gameName, gameType, roomName, invitedPkid,ruleInfo,"false");
        PayManager.onChallengeCoinsNotEnough((Activity) mContext, autoExchangeInfo, joinArenaInfo, null);
    }

}
