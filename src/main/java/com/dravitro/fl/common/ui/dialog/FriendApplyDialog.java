/*
 * Shows a top-centred popup with no dimming for a friend request from the user named by identify,
 * and sends the reply through TIMFriendshipManager. onCreate inflates and sizes the window, then
 * requestUserProfile queries the sender's profile over Netty. initData fills the views and starts
 * the five-second auto-dismiss, but only when that reply parses into a non-null profile. Clicking
 * a button posts hide_Agree_Reject and calls requestOpApply. On success, requestOpApply sends a
 * custom C2C tip message to the requester, toasts and dismisses.
 */
package com.dravitro.fl.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.model.GsonModel;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.Profile;
import com.dravitro.fl.util.DensityUtil;
import com.dravitro.fl.util.DeviceUtil;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.widget.glide.transformation.CircleTransformation;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendAddResponse;
import com.tencent.TIMFriendResponseType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请加为好友
 */

public class FriendApplyDialog extends Dialog {

    @BindView(R.id.user_head)
    ImageView mUserHead;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.age_sex)
    TextView mAgeSex;
    @BindView(R.id.content_text)
    TextView mContentText;
    @BindView(R.id.btn_refuse)
    Button mBtnRefuse;
    @BindView(R.id.btn_agree)
    Button mBtnAgree;

    /**
     * Requester's identifier. It is the toUser of the profile query, the identifier in the friend
     * response and the C2C peer of the tip message.
     */
    private String identify;
    private Context mContext;

    public FriendApplyDialog(Context context,String identify) {
        super(context, R.style.notifyDialogStyle);
        this.mContext = context;
        this.identify = identify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        requestUserProfile();
    }

    public void initView(){
        setContentView(R.layout.notify_friend_apply_dialog);
        // Binding must follow setContentView, since the lookups search the window's decor view.
        ButterKnife.bind(this);
        //设置位于屏幕中上
        WindowManager.LayoutParams wl= getWindow().getAttributes();
        wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        //设置宽度
        wl.width = Math.min(DeviceUtil.getScreenWidth(mContext),DeviceUtil.getScreenHeight(mContext)) >= DensityUtil.dp2px(mContext,360) ?
                DensityUtil.dp2px(mContext,360) : WindowManager.LayoutParams.MATCH_PARENT;
        // Width is 360dp when the shorter screen side is at least that many pixels, otherwise
        // MATCH_PARENT. For example, if 360dp is 1080px on a 720px-wide screen, MATCH_PARENT is
        // used.
        getWindow().setAttributes(wl);
        getWindow().setDimAmount(0f);
    }

    /**
     * Called only from the profile reply, so the close timer starts when data arrives, not when
     * the dialog opens. A sex of "2" selects the girl badge; anything else selects the boy badge.
     */
    public void initData(Profile profile){
        Glide.with(mContext).load(ImageManager.getFullPath(profile.headPic))
                .apply(new RequestOptions()
                        .transform(new CircleTransformation())
                        .placeholder(R.drawable.head_default))
                .into(mUserHead);
        mNickName.setText(profile.nickName);
        mAgeSex.setBackgroundResource("2".equals(profile.sex)? R.drawable.icon_girl_age:R.drawable.icon_boy_age);
        mAgeSex.setText(String.valueOf(profile.age));

        //5s消失
        mContentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips dismiss when the host Activity is finishing by the time the 5000 ms delay
                // ends.
                if(mContext == null || (mContext instanceof Activity && ((Activity)mContext).isFinishing())){
                    return;
                }
                dismiss();
            }
        }, 5000L);
    }

    @OnClick({R.id.btn_refuse, R.id.btn_agree})
    public void onViewClicked(View view) {
        // hide_Agree_Reject is posted right after the request starts and before any SDK reply, so
        // listeners receive it even if the reply later fails.
        switch (view.getId()) {
            case R.id.btn_refuse:
                requestOpApply(TIMFriendResponseType.Reject);
                EventBus.getDefault().post(new NotifyEvent<>("hide_Agree_Reject"));
                break;
            case R.id.btn_agree:
                requestOpApply(TIMFriendResponseType.AgreeAndAdd);
                EventBus.getDefault().post(new NotifyEvent<>("hide_Agree_Reject"));
                break;
        }
    }

    public void requestUserProfile(){
        Map<String,String> params = new HashMap<>();
        params.put("toUser",identify);
        NettyClient.getInstance().sendMessage(new Request("queryprofile", params, new ResponseListener() {
            @Override
            public void onSuccess(String data) {

                // TypeToken keeps the generic Profile argument so Gson can build the nested
                // profile. A null result or a missing profile leaves the views unfilled.
                Type type = new TypeToken<GsonModel.ProfileModel<Profile>>() {}.getType();
                GsonModel.ProfileModel<Profile> profileModel = new Gson().fromJson(data,type);
                if(profileModel!=null && profileModel.profile!=null){
                    initData(profileModel.profile);
                }
            }

            @Override
            public void onFail(int ApiError) {

            }
        }));
    }

    /**
     * 处理好友申请
     * @param type 拒绝或同意并添加
     */
    public void requestOpApply(final TIMFriendResponseType type){

        // The buttons stay disabled until the SDK answers. Only onError brings them back; a
        // success dismisses the dialog instead.
        mBtnRefuse.setEnabled(false);
        mBtnAgree.setEnabled(false);

        TIMFriendAddResponse response = new TIMFriendAddResponse();
        response.setIdentifier(identify);
        response.setType(type);
        TIMFriendshipManager.getInstance().addFriendResponse(response, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int i, String s) {

                // Re-enabling is skipped when the host is finishing; otherwise the user can choose
                // again.
                if(mContext == null || (mContext instanceof Activity && ((Activity)mContext).isFinishing())){
                    return;
                }
                mBtnRefuse.setEnabled(true);
                mBtnAgree.setEnabled(true);

            }

            @Override
            public void onSuccess(TIMFriendResult timFriendResult) {

                // tipType "2" marks agree and "3" marks reject in the tip JSON sent with cusType
                // "cusTip". For any other response type, msg stays empty and no tipType is added.
                String msg = "";
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("cusType", "cusTip");
                if(type == TIMFriendResponseType.AgreeAndAdd){
                    jsonObject.addProperty("tipType", "2");
                    // The nickname is read back from the TextView, so it is the layout default
                    // text if the profile never loaded.
                    msg = "你同意了"+mNickName.getText().toString()+"的好友申请";

                }else if(type == TIMFriendResponseType.Reject){
                    msg = "你拒绝了"+mNickName.getText().toString()+"的好友申请";
                    jsonObject.addProperty("tipType", "3");
                }
                // The tip goes to the requester's C2C conversation before the toast and dismiss,
                // and it is sent even when the host is finishing.
                ConversationBusiness.getInstance().sendCustomMessage(TIMConversationType.C2C,identify,jsonObject.toString());
                Toast.makeText(App.getContext(),msg,Toast.LENGTH_SHORT).show();
                if(mContext == null || (mContext instanceof Activity && ((Activity)mContext).isFinishing())){
                    return;
                }
                FriendApplyDialog.this.dismiss();
            }
        });

    }
}
