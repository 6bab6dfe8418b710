/*
 * Shows the signed-in user's invite code and a QR image, loads the user's agent over the socket
 * client, and launches sharing to a chat or the timeline. onCreate binds the views and registers
 * with EventBus before initUI runs, so the views exist when initUI fills them and share results
 * can arrive; onDestroy unregisters. initUI sets inviteCode, which both share handlers read, and
 * then fires the agent request. That request's success callback fills in and reveals the agent
 * row, and share results come back as WXEvent posts handled on the main thread.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.data.event.WXEvent;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.AgentInfo;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.Constant;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.message.model.GsonModel;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteCodeActivity extends BaseActivity {
    @BindView(R.id.img_qrcode)
    ImageView mImgQrcode;
    @BindView(R.id.agent_head)
    ImageView mAgentHead;
    @BindView(R.id.agent_name)
    TextView mAgentName;
    @BindView(R.id.agent_layout)
    LinearLayout mAgentLayout;
    @BindView(R.id.agent_id)
    TextView mAgentId;
    @BindView(R.id.tv_invite_code)
    TextView mInviteCodeTextView;
    @BindView(R.id.title_bar)
    TitleBarView mTitlebar;

    /**
     * The code shown on screen and checked by both share buttons; it is set once in initUI and
     * falls back to the user id.
     */
    private String inviteCode;

    /**
     * Needs no extras, because everything the screen shows comes from the current user in
     * LoginManager or from the agent request.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, InviteCodeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy so the bus neither keeps delivering
        // WXEvent to a destroyed activity nor keeps holding it.
        EventBus.getDefault().register(this);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initUI() {
        mTitlebar.setTitle("邀请码");
        mTitlebar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        // An empty or null invite code falls back to the user id: with inviteCode "" and userid
        // "1001", the screen shows "1001". The QR image below always encodes userid, never this
        // value.
        inviteCode = TextUtils.isEmpty(userInfo.inviteCode) ? userInfo.userid : userInfo.inviteCode;
        mInviteCodeTextView.setText(inviteCode);
        mInviteCodeTextView.setVisibility(View.VISIBLE);
        // The QR picture is loaded by Glide as a remote image whose URL carries the encoded invite
        // link built by getQRUrl.
        Glide.with(this).load(getQRUrl(userInfo.userid)).into(mImgQrcode);
        requestAgent();
    }

    private void requestAgent() {
        // The dialog stays up until onSuccess passes the response check or onFail runs.
        LoadingDialog.showDialog(this);
        // The queryagent request carries an empty parameter map.
        HashMap<String, String> hashMap = new HashMap<>();
        Request requestMessage = new Request("queryagent", hashMap, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                // Responses rejected by CommonUtil.checkResponse stop here, before any parsing.
                if (!CommonUtil.checkResponse(data)) {
                    return;
                }
                LoadingDialog.dismissDialog();
                // TypeToken keeps the generic AgentInfo argument that erasure would otherwise
                // drop, so Gson builds an AgentInfo for agetUserResult rather than a map.
                Type type = new TypeToken<GsonModel.AgentUserModel<AgentInfo>>() {
                }.getType();
                GsonModel.AgentUserModel<AgentInfo> model = new Gson().fromJson(data, type);
                AgentInfo info = model.agetUserResult;
                // With no agent in the result, the agent row's visibility is left as the layout
                // set it.
                if (info != null) {
                    mAgentId.setText("ID:" + info.getUserid());
                    mAgentName.setText(info.getNickName());
                    // The head picture path is expanded by ImageManager.getFullPath and cropped to
                    // a circle, with the default circular head shown while it loads.
                    Glide.with(InviteCodeActivity.this).load(ImageManager.getFullPath(info.getHeadPic()))
                            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.head_default_circle))
                            .into(mAgentHead);
                    mAgentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(int code) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName());
        // Sending is asynchronous; the listener above receives the outcome later.
        NettyClient.getInstance().sendMessage(requestMessage);
    }

    @OnClick(R.id.btn_friend_share)
    void shareToFriend() {
        // inviteCode is empty only when both the invite code and the user id were empty in initUI.
        if (TextUtils.isEmpty(inviteCode)) {
            return;
        }
        // 0: share to a WeChat chat
        ShareCodeActivity.startActivity(this, 0);
    }

    @OnClick(R.id.btn_friend_circle)
    void shareToTimeLine() {
        if (TextUtils.isEmpty(inviteCode)) {
            return;
        }
        // 1: share to the WeChat timeline
        ShareCodeActivity.startActivity(this, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXShareEvent(WXEvent event) {
        // Only type 1 events are handled; others are ignored. An errCode of 0 gives the success
        // toast, and any other value gives the failure toast.
        if (event.type == 1) {
            LoadingDialog.dismissDialog();
            if (event.errCode == 0) {
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the QR-image service URL. Its url parameter is the invite download link for userid,
     * which carries the channel id as qid and an app deep link whose json holds urlType and
     * inviteUserId.
     */
    private String getQRUrl(String userid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("urlType", "inviteUser");
            jsonObject.put("inviteUserId", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // NetworkConfig.DEV picks the test download path instead of the release one.
        String inviteUrl = NetworkConfig.DEV ? "http://invite.example/server/tdownload/"
                : "http://invite.example/server/download/";
        StringBuffer buffer = new StringBuffer();
        buffer.append("http://pay.example/cgi/img/qrcode?url=");
        // The whole inner link is URL-encoded as one value, so its own ?, &, braces and quotes
        // stay inside the outer url parameter. For userid "42", the inner link is the download
        // path + "42?qid=" + channel id + "&url=" + deep link +
        // {"urlType":"inviteUser","inviteUserId":"42"}.
        buffer.append(URLEncoder.encode(inviteUrl + userid + "?qid=" + Constant.getChannelId() + "&url=dravitro://appurl?json=" + jsonObject.toString()));
        Log.i("qrcode", buffer.toString());
        return buffer.toString();
    }
}
