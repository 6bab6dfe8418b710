/*
 * Shows the same agent and club choices as InviteFollowDialog, but as a PopDialog that sets its
 * own layout, width and position in its constructor. initView fills the rows from the
 * BindAgentResponse. The confirm handler sends an optional friend request plus one application per
 * checked club, and sends no bind request. The constructor sets the background, stores the
 * response, sets the content view, sets the location and then calls initView; initView needs both
 * the response and the content, so it must come last.
 */
package com.dravitro.fl.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.model.GsonModel;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.BindAgentResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.home.business.PopDialog;
import com.dravitro.module.message.event.MessageEvent;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginInviteFollowDialog extends PopDialog {

    private BindAgentResponse response;
    @BindView(R.id.iv_agent_head)
    ImageView mAgentImageView;
    @BindView(R.id.tv_agent)
    TextView mAgentTextView;
    @BindView(R.id.cb_agent)
    CheckBox mAgentCheckBox;
    @BindView(R.id.rl_club)
    RelativeLayout mClubLayout;
    @BindView(R.id.ll_club_1)
    LinearLayout mClub1Layout;
    @BindView(R.id.ll_club_2)
    LinearLayout mClub2Layout;
    @BindView(R.id.ll_club_3)
    LinearLayout mClub3Layout;

    public LoginInviteFollowDialog(Context context, BindAgentResponse response) {
        super(context);
        // A BitmapDrawable with no bitmap draws nothing, which replaces the window's default
        // background.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new BitmapDrawable());
        }
        this.response = response;
        // Must come before initView, since ButterKnife.bind and findViewById search this content.
        setContentView(R.layout.dialog_login_invite_follow);
        setLocation();
        initView();
    }

    /**
     * 设置弹出的Dialog宽度的位置
     */
    private void setLocation() {
        // The width is set to the full display width and the gravity to bottom, so the dialog
        // spans the screen along its bottom edge.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }


    /**
     * Binds the fields, then fills the agent row and the club slots the same way configView does
     * in InviteFollowDialog.
     */
    public void initView() {
        ButterKnife.bind(this);
        Glide.with(getContext()).asBitmap().apply(RequestOptions.circleCropTransform()).load(ImageManager.getFullPath(response.agentUser.headPic)).into(mAgentImageView);
        mAgentTextView.setText(response.agentUser.nickName);
        mAgentCheckBox.setVisibility(response.getIsFriend() ? View.GONE : View.VISIBLE);
        int[][] viewIds = new int[][]{{R.id.iv_club_1, R.id.tv_club_1, R.id.cb_club_1}, {R.id.iv_club_2, R.id.tv_club_2, R.id.cb_club_2}, {R.id.iv_club_3, R.id.tv_club_3, R.id.cb_club_3}};
        List<ClubInfo> clubInfoList = response.agentClubList;
        int clubListSize = clubInfoList.size();
        // Case 1 has no break, so size 1 hides slots 2 and 3, size 2 hides slot 3, and size 0
        // hides the whole club section.
        switch (clubListSize) {
            case 0:
                mClubLayout.setVisibility(View.GONE);
                break;
            case 1:
                mClub2Layout.setVisibility(View.GONE);
            case 2:
                mClub3Layout.setVisibility(View.GONE);
        }
        // Slot i shows entry i's name under the same bundled logo used for every club.
        for (int i = 0; i < clubListSize; i++) {
            ClubInfo clubInfo = clubInfoList.get(i);
            ImageView imageView = (ImageView) findViewById(viewIds[i][0]);
            Glide.with(getContext()).asDrawable().load(R.drawable.club_logo_blue_1).into(imageView);
            ((TextView) findViewById(viewIds[i][1])).setText(clubInfo.clubName);
        }
    }

    @OnClick(R.id.btn_cancel)
    void onClickCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_sure)
    void bindAgent() {
        // The checkbox is read only when it is visible, that is, when the users are not yet
        // friends.
        if (!response.getIsFriend() && mAgentCheckBox.isChecked()) {
            addFriend();
        }
        int[] viewIds = new int[]{R.id.cb_club_1, R.id.cb_club_2, R.id.cb_club_3};
        List<ClubInfo> clubInfoList = response.agentClubList;
        // Each checked slot sends "applyjoinclub" with the club id and an empty verifyInfo; no
        // listener is attached, so replies are ignored.
        for (int i = 0; i < clubInfoList.size(); i++) {
            ClubInfo clubInfo = clubInfoList.get(i);
            CheckBox checkBox = (CheckBox) findViewById(viewIds[i]);
            if (checkBox.isChecked()) {
                Map<String, String> map = new HashMap<>();
                map.put("clubid", clubInfo.clubid);
                map.put("verifyInfo", "");
                NettyClient.getInstance().sendMessage(new Request("applyjoinclub", map, null));
            }
        }
        // The dialog closes at once after queuing the requests, with no bind request and no wait
        // for replies.
        dismiss();
    }

    /**
     * On a "friendadd" reply with code 1, sends the agent a C2C custom IM message with
     * {"cusType":"cusTip","tipType":"1"}. Every failure callback is empty.
     */
    private void addFriend() {
        Map<String, String> map = new HashMap<>();
        map.put("toUser", response.agentUser.userid);
        NettyClient.getInstance().sendMessage(new Request("friendadd", map, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                GsonModel.BaseModel baseModel = new Gson().fromJson(result, GsonModel.BaseModel.class);
                if (baseModel.code == 1) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("cusType", "cusTip");
                    jsonObject.addProperty("tipType", "1");
                    TIMMessage timMessage = new TIMMessage();
                    TIMCustomElem timCustomElem = new TIMCustomElem();
                    timCustomElem.setData(jsonObject.toString().getBytes());
                    timMessage.addElement(timCustomElem);
                    TIMManager.getInstance().getConversation(TIMConversationType.C2C, response.agentUser.userid)
                            .sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onSuccess(TIMMessage timMessage) {

                                }
                            });
                    // Called right after the send call, not in its callback, so local listeners
                    // see the message even if the IM send fails.
                    MessageEvent.getInstance().onNewMessage(timMessage);
                }
            }

            @Override
            public void onFail(int errorCode) {

            }
        }, HomeActivity.class.getSimpleName()));
    }
}
