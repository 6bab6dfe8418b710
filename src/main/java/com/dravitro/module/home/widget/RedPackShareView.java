/*
 * Builds a hidden invite card showing the current user's nickname, avatar and a QR code, turns it
 * into a bitmap and shares it to WeChat Moments, then removes itself from its parent. The
 * constructor decodes the extra share parameters, inflates and binds the layout, starts the loads
 * in initView and attaches the view to the given parent while it stays invisible. The QR image
 * comes from Glide: on success a posted task sets it, captures the scroll view, builds and sends
 * the WeChat request and detaches the view. On failure the callback posts an EventBus event and
 * detaches. mShareInfo must be set before initView, because getQRUrl reads it.
 */
package com.dravitro.module.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import com.dravitro.fl.util.StringUtil;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPackShareView extends FrameLayout{

    ScrollView scrollView;
    ImageView qrImageView;
    TextView inviteJoinTextView;
    CircleImageView headView;

    /**
     * Glide callback that receives the QR bitmap and drives the whole capture-and-share step.
     */
    private SimpleTarget<Bitmap> target;
    /**
     * Either "&" plus the decoded share parameters, which is appended to the share link, or empty
     * when decoding fails (including a null argument), so the link just carries no extra
     * parameters.
     */
    private String mShareInfo;

    public RedPackShareView(Context context, ViewGroup parent, String shareInfo) {
        super(context);
        try {
            // Example: shareInfo "a%3D1" decodes to "a=1", so mShareInfo becomes "&a=1".
            mShareInfo = "&"+URLDecoder.decode(shareInfo, "UTF-8");
        }catch (Exception e){
            mShareInfo="";
        }
        LayoutInflater.from(context).inflate(R.layout.layout_redpack_share, this);
        // Fills the four view fields through RedPackShareView_ViewBinding; it must run before
        // initView, which uses them.
        ButterKnife.bind(this);
        initView();
        // INVISIBLE rather than GONE, so the card is still measured and laid out for the
        // screenshot but is not shown.
        setVisibility(INVISIBLE);
        parent.addView(this);
    }

    private void initView() {
        // The user info is used without a null check, so a user must be logged in when this view
        // is created.
        UserInfo info = LoginManager.getInstance().getCurUserInfo();
        inviteJoinTextView.setText(StringUtil.subString(info.nickName));
        Glide.with(this)
                .load(ImageManager.getFullPath(info.headPic))
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.head_default_circle))
                .into(headView);
        //加载二维码
        target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                // The share work is posted to the view's message queue so it runs on the UI thread
                // after the Glide callback returns.
                post(new Runnable() {
                    @Override
                    public void run() {
                        qrImageView.setImageBitmap(resource);
                        Bitmap bitmap = ScreenShotUtil.getScrollViewBitmap(scrollView);
                        // A WeChat API handle is created and registered with the app ID on every
                        // share.
                        IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), Constant.getWxAppId());
                        wxapi.registerApp(Constant.getWxAppId());
                        WXImageObject imgObj = new WXImageObject(bitmap);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        // The thumbnail is 100 px wide and keeps the aspect ratio; a 720x1280
                        // capture gives 1280*100/720 = 177 px high (integer division).
                        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 100, bitmap.getHeight()*100/bitmap.getWidth(), true);
                        // The full capture is recycled once the image object and thumbnail have
                        // been built from it.
                        bitmap.recycle();
                        //设置缩略图
                        msg.thumbData = WXBridge.bitmap2Bytes(thumb, 32768);
                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction string is the request's label for matching WeChat's
                        // reply to it.
                        req.transaction = "img";
                        req.message = msg;
                        // The timeline scene posts to Moments instead of a chat.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        //调用api接口发送数据到微信
                        wxapi.sendReq(req);
                        // The card exists only to be captured, so it detaches once the request is
                        // sent.
                        removeSelf();
                    }
                });

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                EventBus.getDefault().post(new WXEvent(1,1, "下载邀请码失败"));
                // The failure path also detaches, so the invisible card never stays in the parent.
                removeSelf();
            }
        };
        //设置滚动位置
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        // The QR load starts only after the target above exists, because it delivers its result
        // there.
        Glide.with(this)
                .asBitmap()
                .load(getQRUrl(info.userid))
                .into(target);
    }

    private String getQRUrl(String userId){
        JSONObject param = new JSONObject();
        try {
            param.put("urlType","inviteUser");
            param.put("inviteUserId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuffer buffer = new StringBuffer();
        // NetworkConfig.DEV chooses the test share path over the production one.
        String url = NetworkConfig.DEV ? "http://share.example/server/tsharetg/": "http://share.example/server/sharetg/";
        buffer.append("http://pay.example/cgi/img/qrcode?url=")
                .append(URLEncoder.encode(url+userId+"?qid="+Constant.getChannelId()+mShareInfo+"&url=demoapp://appurl?json="+param.toString()));
        return buffer.toString();
    }

    /**
     * Does nothing when the view has already been detached, so either callback may call it.
     */
    private void removeSelf() {
        ViewParent parent = getParent();
        if (parent != null) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(this);
        }
    }
}
