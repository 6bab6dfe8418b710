/*
 * Builds a hidden invite card showing the user's invite code, nickname, avatar and a QR code,
 * captures it as a bitmap once the QR image arrives, sends that capture as an image message
 * through the WX SDK, and then detaches itself. The constructor does all the setup and starts the
 * QR load. Everything after that is driven by the Glide target's callbacks. On success the
 * callback captures and sends the card. On failure it posts a WXEvent. Both paths end in
 * removeSelf.
 */
package com.dravitro.module.my.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.WXBridge;
import com.dravitro.fl.data.event.WXEvent;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.Constant;
import com.dravitro.fl.util.ScreenShotUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteShareView extends FrameLayout {
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.iv_head)
    ImageView headView;
    @BindView(R.id.iv_qrcode)
    ImageView qrCodeView;
    @BindView(R.id.tv_invite_code)
    TextView codeTextView;
    @BindView(R.id.tv_invite_username)
    TextView nameTextView;
    private SimpleTarget<Bitmap> target;

    /**
     * The WX scene copied straight into the send request, which picks where the message goes; it
     * is not checked.
     */
    private final int shareType;

    public InviteShareView(Context context, ViewGroup parent, int type) {
        super(context);
        shareType = type;
        LayoutInflater.from(context).inflate(R.layout.activity_share_invite, this);
        ButterKnife.bind(this);
        initView();
        // INVISIBLE rather than GONE, so the card is still measured and laid out, which the
        // capture depends on.
        setVisibility(View.INVISIBLE);
        parent.addView(this);
    }

    private void initView() {
        final UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        // TextUtils.isEmpty covers both null and "", so either falls back to the user id.
        String inviteCode = TextUtils.isEmpty(userInfo.inviteCode)?userInfo.userid : userInfo.inviteCode;
        codeTextView.setText(inviteCode);
        nameTextView.setText(Html.fromHtml("<font color='#FFBC13'>" + StringUtil.subString(userInfo.nickName) + "</font>邀请您一起加入星途"));
        Glide.with(this).load(ImageManager.getFullPath(userInfo.headPic))
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.head_default_circle)).into(headView);

        target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                // Deferred to the scroll view's message queue, so it runs after work already
                // queued there, such as the scroll requested before the load.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        qrCodeView.setImageBitmap(resource);
                        Bitmap bitmap = ScreenShotUtil.getScrollViewBitmap(mScrollView);
                        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), Constant.getWxAppId());
                        api.registerApp(Constant.getWxAppId());
                        WXImageObject imageObject = new WXImageObject(bitmap);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imageObject;
                        int THUMB_SIZE = 100;
                        // Thumbnail is 100 px wide with the capture's aspect ratio kept; the
                        // multiplication runs first in integer math, so a 750x1500 capture gives
                        // 100*1500/750 = 200 px high.
                        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth(), true);
                        bitmap.recycle();
                        // 32768 is passed to the bridge helper as the limit for the thumbnail
                        // bytes.
                        msg.thumbData = WXBridge.bitmap2Bytes(thumb, 32768);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "img";
                        req.message = msg;
                        req.scene = shareType;
                        api.sendReq(req);
                        // Called on both the success and failure paths so the hidden card does not
                        // stay attached to the parent.
                        removeSelf();
                    }
                });

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The failure is reported through EventBus because no caller waits on this view.
                EventBus.getDefault().post(new WXEvent(1, 1, "下载邀请码失败"));
                removeSelf();
            }
        };
        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        // Loading the QR code into the target starts the whole capture-and-send chain.
        Glide.with(this).asBitmap().load(getQRUrl(userInfo.userid)).into(target);
    }

    /**
     * The inner link is built from a base path chosen by NetworkConfig.DEV, the user id, the
     * channel id and a JSON payload naming the URL type and the inviting user. The JSON goes in
     * unencoded and is escaped only once, when the whole inner link is URL-encoded as the url
     * parameter of the QR image request.
     */
    private String getQRUrl(String userId) {
        JSONObject data = new JSONObject();
        try {
            data.put("urlType", "inviteUser");
            data.put("inviteUserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String domain = NetworkConfig.DEV ?  "http://invite.example/server/tinvite/" : "http://invite.example/server/invite/";
        String qrUrl =  domain + userId + "?qid=" + Constant.getChannelId()
                + "&url=inviteapp://appurl?json=" + data.toString();
        return "http://pay.example/cgi/img/qrcode?url=" + URLEncoder.encode(qrUrl);
    }

    /**
     * A view that is already detached has no parent, so a second call does nothing.
     */
    private void removeSelf(){
        ViewParent parent = getParent();
        if(parent != null){
            ((ViewGroup)parent).removeView(this);
        }
    }
}
