/*
 * Shows a bottom dialog that lets the current user bind to an agent, optionally add that agent as
 * a friend, and apply to up to three of the agent's clubs. configView fills the agent row and the
 * club rows from the BindAgentResponse passed to the constructor. The confirm handler reads the
 * same response together with the checkbox states, then sends friend, club and bind requests
 * through the shared NettyClient one after another without waiting for any reply. A bind reply
 * with code 1 updates the logged-in user's proxyStatus and posts a "bind_agent_success"
 * NotifyEvent on EventBus.
 */
package com.dravitro.fl.fragment;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.model.GsonModel;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.BindAgentResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.view.BaseBottomAnimDialog;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.message.event.MessageEvent;
import com.dravitro.module.message.event.NotifyEvent;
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

import org.greenrobot.eventbus.EventBus;

public class InviteFollowDialog extends BaseBottomAnimDialog {

    /**
     * Source for both view filling and click handling; agentUser and agentClubList are
     * dereferenced without checks, so they must be set.
     */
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

    public InviteFollowDialog(Context context, BindAgentResponse response) {
        super(context);
        this.response = response;
    }

    @Override
    public void configView(View view) {
        // Fills the @BindView fields before any of them are touched below; the dialog itself is
        // the view root.
        ButterKnife.bind(this);
        Glide.with(getContext()).asBitmap().apply(RequestOptions.circleCropTransform()).load(ImageManager.getFullPath(response.agentUser.headPic)).into(mAgentImageView);
        mAgentTextView.setText(response.agentUser.nickName);
        // Hidden when already friends; bindAgent tests getIsFriend first, so a hidden box is never
        // read.
        mAgentCheckBox.setVisibility(response.getIsFriend() ? View.GONE : View.VISIBLE);
        // Row i holds the icon, name and checkbox ids of club slot i, which shows agentClubList
        // entry i.
        int[][] viewIds = new int[][]{{R.id.iv_club_1, R.id.tv_club_1, R.id.cb_club_1}, {R.id.iv_club_2, R.id.tv_club_2, R.id.cb_club_2}, {R.id.iv_club_3, R.id.tv_club_3, R.id.cb_club_3}};
        List<ClubInfo> clubInfoList = response.agentClubList;
        int clubListSize = clubInfoList.size();
        // Case 1 has no break and runs into case 2. Size 1 hides slots 2 and 3, size 2 hides only
        // slot 3, size 0 hides the whole club section, and size 3 hides nothing.
        switch (clubListSize) {
            case 0:
                mClubLayout.setVisibility(View.GONE);
                break;
            case 1:
                mClub2Layout.setVisibility(View.GONE);
            case 2:
                mClub3Layout.setVisibility(View.GONE);
        }
        for (int i = 0; i < clubListSize; i++) {
            ClubInfo clubInfo = clubInfoList.get(i);
            ImageView imageView = (ImageView) findViewById(viewIds[i][0]);
            // Every slot gets the same bundled logo; only the name comes from the ClubInfo.
            Glide.with(getContext()).asDrawable().load(R.drawable.club_logo_blue_1).into(imageView);
            ((TextView) findViewById(viewIds[i][1])).setText(clubInfo.clubName);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_invite_follow;
    }

    @OnClick(R.id.btn_cancel)
    void onClickCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_sure)
    void bindAgent() {
        // The friend request is queued first, but its reply is not awaited before the other
        // requests.
        if (!response.getIsFriend() && mAgentCheckBox.isChecked()) {
            addFriend();
        }
        int[] viewIds = new int[]{R.id.cb_club_1, R.id.cb_club_2, R.id.cb_club_3};
        List<ClubInfo> clubInfoList = response.agentClubList;
        // Slot i's checkbox decides whether entry i gets an "applyjoinclub" request. verifyInfo is
        // sent empty and no listener is attached, so the result is never observed.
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
        Map<String, String> map = new HashMap<>();
        map.put("agentUserid", response.agentUser.userid);
        NettyClient.getInstance().sendMessage(new Request("bindagent", map, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                // This local shadows the field, so the agent id stored below comes from the server
                // reply, not from the response the dialog was built with.
                BindAgentResponse response = new Gson().fromJson(result, BindAgentResponse.class);
                if (response.code == 1) {
                    UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
                    // The agent's user id is written to proxyStatus and saved back through
                    // setCurUserInfo, so later readers of the current user see the binding.
                    userInfo.proxyStatus = response.agentUser.userid;
                    LoginManager.getInstance().setCurUserInfo(userInfo);
                    // The toast reads "binding succeeded". A reply whose code is not 1 shows
                    // nothing, and only onFail shows the "binding failed" toast.
                    Toast.makeText(getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new NotifyEvent<>("bind_agent_success"));
                }
            }

            @Override
            public void onFail(int errorCode) {
                Toast.makeText(getContext(), "绑定失败", Toast.LENGTH_SHORT).show();
            }
        }));
        // The dialog closes without waiting for any reply; the listeners above use getContext only
        // for toasts.
        dismiss();
    }

    /**
     * Sends "friendadd" for the agent. On code 1 it sends a custom C2C IM message carrying
     * {"cusType":"cusTip","tipType":"1"} to the agent. Both failure paths do nothing.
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
                    // Runs right after the send call rather than in its callback, so local
                    // MessageEvent listeners get the message whether or not the IM send succeeds.
                    MessageEvent.getInstance().onNewMessage(timMessage);
                }
            }

            @Override
            public void onFail(int errorCode) {

            }
        }, HomeActivity.class.getSimpleName()));
    }
}
