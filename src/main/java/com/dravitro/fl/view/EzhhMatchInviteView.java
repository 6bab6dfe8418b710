/*
 * Builds a hidden invite card holding the current user's QR code, captures it and shares the
 * capture as an image through IWXAPI, then detaches itself. The constructor attaches the view
 * invisibly to rootLayout, and initUI starts a Glide load of the QR image from getQRUrl. The
 * SimpleTarget then takes one of two paths: on success it fills mQrCodeImageView, captures
 * mScrollView, sends the share request and removes the view; on failure it posts a WXEvent and
 * removes the view.
 */
package com.dravitro.fl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.WXBridge;
import com.dravitro.fl.data.event.WXEvent;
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

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EzhhMatchInviteView extends FrameLayout {

    @BindView(R.id.layout_scroll)
    protected ScrollView mScrollView;
    @BindView(R.id.iv_qrcode)
    protected ImageView mQrCodeImageView;

    private String mShareInfo;//分享时附加的参数
    private int mShareType;//0:朋友 1:朋友圈

    /**
     * channelParam is URL-decoded and prefixed with & so getQRUrl can append it to the query
     * string as it is; any decoding failure, including a null value, leaves mShareInfo empty.
     */
    public EzhhMatchInviteView(Context context, ViewGroup rootLayout, int shareType, String channelParam) {
        super(context);
        this.mShareType = shareType;
        try {
            mShareInfo = "&" + URLDecoder.decode(channelParam, "UTF-8");
        } catch (Exception e) {
            mShareInfo = "";
        }
        LayoutInflater.from(context).inflate(R.layout.layout_ezhh_match_invite, this);
        ButterKnife.bind(this);
        initUI();
        // Invisible rather than gone, so the card is still measured and laid out inside rootLayout
        // and has a real size when it is captured.
        setVisibility(View.INVISIBLE);
        rootLayout.addView(this);
    }

    private SimpleTarget<Bitmap> target;

    private void initUI() {
        target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                // The work is posted to the scroll view's message queue, so the image is set,
                // captured and sent on the UI thread.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mQrCodeImageView.setImageBitmap(bitmap);
                        Bitmap inviteImage = ScreenShotUtil.getScrollViewBitmap(mScrollView);
                        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), Constant.getWxAppId());
                        api.registerApp(Constant.getWxAppId());
                        //图片方式
                        WXImageObject img = new WXImageObject(inviteImage);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = img;
                        // The thumbnail is 100 pixels wide, with its height scaled by integer
                        // division, e.g. a 750x1334 capture gives 100x177; it is made before
                        // inviteImage is recycled because scaling reads its pixels.
                        Bitmap thumb = Bitmap.createScaledBitmap(inviteImage, 100, inviteImage.getHeight() * 100 / inviteImage.getWidth(), true);
                        inviteImage.recycle();
                        msg.thumbData = WXBridge.bitmap2Bytes(thumb, 32768);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "img";
                        req.message = msg;
                        req.scene = mShareType;
                        api.sendReq(req);
                        removeSelf();
                    }
                });
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // No image is shared on this path; listeners learn of the failed QR download
                // through the event.
                EventBus.getDefault().post(new WXEvent(1, 1, "下载邀请码失败"));
                removeSelf();
            }
        };
        mScrollView.fullScroll(View.FOCUS_DOWN);
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        // A current user must exist, because its userid is read without a null check.
        Glide.with(this).asBitmap().load(getQRUrl(userInfo.userid)).into(target);
    }

    /**
     * Picks the DEV or release share path for userId and adds qid, the channel parameters and an
     * app link whose json holds urlType and inviteUserId. It then percent-encodes the whole link
     * once as the url parameter of the QR request. For user 42, channel 7 and no channel
     * parameters, the link ends in 42?qid=7&url= followed by the app link.
     */
    private String getQRUrl(String userId) {
        String url;
        JSONObject json = new JSONObject();
        try {
            json.put("urlType", "inviteUser");
            json.put("inviteUserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(NetworkConfig.DEV){
            url = "http://invite.example/server/tshare/" + userId + "?qid=" + Constant.getChannelId() + mShareInfo + "&url=" + "example://" + "appurl?json=" + json.toString();
        }else {
            url = "http://invite.example/server/share/" + userId + "?qid=" + Constant.getChannelId() + mShareInfo + "&url=" + "example://" + "appurl?json=" + json.toString();
        }
        return new StringBuffer().append("http://pay.example/cgi/img/qrcode?url=").append(URLEncoder.encode(url)).toString();
    }


    /**
     * The null check lets this run after the view has already been detached.
     */
    private void removeSelf() {
        ViewParent viewParent = this.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(this);
        }
    }
}
