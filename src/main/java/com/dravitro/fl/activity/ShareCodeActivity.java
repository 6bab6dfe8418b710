/*
 * Builds an invite card for the logged-in user and shares a snapshot of it through the IWXAPI as
 * an image message. The card shows the invite code, a greeting with the nickname, the round head
 * picture and a QR image. onCreate binds the views, fills the text and prepares a Glide bitmap
 * target, and onResume then starts the QR download into that target. When the QR bitmap arrives,
 * the snapshot, share request and finish are posted to the root view. A failed download posts a
 * WXEvent and finishes instead.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public class ShareCodeActivity extends Activity {

    /**
     * The sharetype value is later passed unchanged as the request scene, so callers choose the
     * share destination with it; onCreate reads it back with 0 as the default.
     */
    public static void startActivity(Context context, int sharetype) {
        Intent intent = new Intent(context, ShareCodeActivity.class);
        intent.putExtra("sharetype", sharetype);
        context.startActivity(intent);
    }

    private View rootView;

    @BindView(R.id.iv_head)
    ImageView headView;

    @BindView(R.id.iv_qrcode)
    ImageView qrCodeView;

    @BindView(R.id.tv_invite_code)
    TextView codeTextView;

    @BindView(R.id.tv_invite_username)
    TextView nameTextView;


    private int shareType;

    private SimpleTarget<Bitmap> target;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareType = getIntent().getIntExtra("sharetype", 0);
        // Inflated by hand and kept in rootView because this same view is later drawn into a
        // bitmap for sharing.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_share_invite, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        UserInfo info = LoginManager.getInstance().getCurUserInfo();
        curUserInfo = info;
        // Falls back to the user id when the invite code is null or empty, so the card still shows
        // a code.
        String code = TextUtils.isEmpty(info.inviteCode) ? info.userid : info.inviteCode;
        codeTextView.setText(code);
        nameTextView.setText(String.format("您的好友“%s”邀请您加入星游", info.nickName));
        Glide.with(this).load(ImageManager.getFullPath(info.headPic))
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.head_default_circle))
                .into(headView);
        // Kept in a field so onResume can load the QR image into this same target.
        target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                //保证拿到view的宽高
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        qrCodeView.setImageBitmap(resource);
                        // Taken after the QR bitmap is set, so the shared image contains it.
                        Bitmap bmp = ScreenShotUtil.getViewBitmap(rootView);
                        IWXAPI wxapi = WXAPIFactory.createWXAPI(ShareCodeActivity.this, Constant.getWxAppId());
                        wxapi.registerApp(Constant.getWxAppId());
                        WXImageObject imageObject = new WXImageObject(bmp);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imageObject;

                        //设置缩略图
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100 * bmp.getHeight() / bmp.getWidth(), true);
                        bmp.recycle();
                        msg.thumbData = WXBridge.bitmap2Bytes(thumbBmp, 32768);

                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "img";
                        req.message = msg;
                        // The scene comes straight from the launching intent's sharetype extra.
                        req.scene = shareType;

                        wxapi.sendReq(req);
                        // Finishes right after sending, so the card is not left on screen.
                        finish();
                    }
                });
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Notifies EventBus subscribers with a WXEvent carrying a failure message, then
                // closes the activity.
                EventBus.getDefault().post(new WXEvent(1, 1, "下载邀请码失败"));
                finish();
            }
        };
    }

    /**
     * Set in onCreate from LoginManager's current user and read in onResume, which therefore
     * relies on onCreate having run first.
     */
    private UserInfo curUserInfo;

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the QR download each time the activity resumes; the share itself runs from the
        // target's callback.
        Glide.with(this).asBitmap().load(getQRUrl(curUserInfo.userid)).into(target);
    }


    /**
     * Builds the QR image address in three steps. First comes the invite page address, with its
     * base chosen by NetworkConfig.DEV, followed by the user id. Next the qid parameter carries
     * the channel id, and an app link carries a JSON object with urlType and inviteUserId. That
     * whole address is URL-encoded and appended as the url parameter of the QR service address.
     */
    private String getQRUrl(String userId) {
        JSONObject jsonObject = new JSONObject();
        String orginUrl;
        try {
            jsonObject.put("urlType", "inviteUser");
            jsonObject.put("inviteUserId", userId);
        } catch (JSONException e) {
            // A JSONException only prints its trace; the address is still built from whatever the
            // object holds.
            e.printStackTrace();
        }
        String url = "";
        if (NetworkConfig.DEV) {
            url = "http://invite.site.example/server/tinvite/";
        } else {
            url = "http://invite.site.example/server/invite/";

        }
        orginUrl = url + userId + "?qid=" + Constant.getChannelId() + "&url=dravitro://appurl?json=" + jsonObject.toString();
        StringBuffer paramsBuffer = new StringBuffer();
        paramsBuffer.append("http://pay.site.example/cgi/img/qrcode?url=");
        paramsBuffer.append(URLEncoder.encode(orginUrl));
        return paramsBuffer.toString();

    }
}
