/*
 * Builds a hidden invitation card, attaches it to a given parent, and shares a snapshot of it to
 * WeChat as an image. The constructor fills the avatar and starts a Glide load of a QR image,
 * whose address getQRUrl builds from the logged-in user's id. When the bitmap arrives, the card
 * shows it, captures rootLayout, sends the capture with a thumbnail through the WeChat API, and
 * detaches itself. A failed load posts a WXEvent and detaches without sharing.
 */
package com.dravitro.fl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EZHHMatchShareView extends FrameLayout {
    private final int shareType;
    private SimpleTarget<Bitmap> target;
    /**
     * Extra query text appended to the QR link, starting with '&', or empty if decoding fails.
     */
    private String mShareInfo;
    TextView textView1;
    TextView textView2;
    TextView textView3;
    ImageView qrImageView;
    RelativeLayout rootLayout;
    CircleImageView headView;


    public EZHHMatchShareView(Context context, ViewGroup rootView, int shareType, String shareInfo) {
        super(context);
        this.shareType = shareType;
        try {
            // shareInfo arrives URL-encoded. It is decoded so it joins the link as plain query
            // text, before getQRUrl encodes the whole link once.
            mShareInfo = "&" + URLDecoder.decode(shareInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            mShareInfo = "";
        }
        LayoutInflater.from(context).inflate(R.layout.layout_share_ezhh_match, this);
        ButterKnife.bind(this);
        // The card is attached to rootView but stays invisible, so it takes part in layout without
        // being shown.
        this.setVisibility(INVISIBLE);
        rootView.addView(this);
        // The QR load's completion captures and shares the card, so texts passed to setText right
        // after construction are in place before that capture.
        loadQrCode();
        UserInfo curUserInfo = LoginManager.getInstance().getCurUserInfo();
        Glide.with(this).load(ImageManager.getFullPath(curUserInfo.headPic)).apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.head_default_circle)).into
                (headView);
    }


    /**
     * Returns this so it can be chained onto the constructor; only t1 is parsed as HTML.
     */
    public EZHHMatchShareView setText(String t1, String t2, String t3) {
        textView1.setText(Html.fromHtml(t1));
        textView2.setText(t2);
        textView3.setText(t3);
        return this;
    }

    private void loadQrCode() {
        this.target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The capture and send run later on this view's message queue, not inside the
                // Glide callback itself.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // 显示二维码
                        qrImageView.setImageBitmap(resource);
                        Bitmap viewBitmap = ScreenShotUtil.getViewBitmap(rootLayout);
                        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), Constant.getWxAppId());
                        api.registerApp(Constant.getWxAppId());
                        // 初始化一个WXImageObject对象
                        WXImageObject imgObj = new WXImageObject(viewBitmap);
                        // 初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        // 设置缩略图
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(viewBitmap, 100, viewBitmap.getHeight() * 100 / viewBitmap.getWidth(), true);
                        // The full capture is recycled only after the image object and the scaled
                        // thumbnail have both been built from it.
                        viewBitmap.recycle();
                        msg.thumbData = WXBridge.bitmap2Bytes(thumbBmp, 32768);
                        // 构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "img";
                        req.message = msg;
                        req.scene = shareType;
                        api.sendReq(req);
                        //清理
                        removeSelf();
                    }
                });
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On a failed QR download, subscribers to WXEvent on the default EventBus are
                // notified, and the card is removed without sharing.
                EventBus.getDefault().post(new WXEvent(1, 1, "下载邀请码失败"));
                removeSelf();
            }
        };
        UserInfo curUserInfo = LoginManager.getInstance().getCurUserInfo();
        Glide.with(this).asBitmap().load(getQRUrl(curUserInfo.userid)).into(target);
    }


    private void removeSelf() {
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * Builds the address of a QR image service. The QR content is a link made of a base path
     * chosen by NetworkConfig.DEV, the user id, the channel id, mShareInfo, and a url parameter
     * carrying a JSON object with urlType and inviteUserId. That whole link is URL-encoded once
     * and passed as the service's url parameter.
     */
    private String getQRUrl(String userid) {
        /*
         * 二维码图片地址
         */
        JSONObject obj = new JSONObject();
        try {
            obj.put("urlType", "inviteUser");
            obj.put("inviteUserId", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String d;
        if (NetworkConfig.DEV)
            d = "http://invite.example/server/testtg/";
        else
            d = "http://invite.example/server/tg/";
        return new StringBuffer().append("http://pay.example/cgi/img/qrcode?url=").append(URLEncoder.encode
                (d + userid + "" + Constant.getChannelId() + mShareInfo + "&url=appscheme://appurl?json=" + obj.toString
                        ())).toString();
    }


}
