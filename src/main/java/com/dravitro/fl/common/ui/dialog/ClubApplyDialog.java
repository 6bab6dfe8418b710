/*
 * Shows a top-centred popup with no dimming for a club join request held in a NotifyClubApply, and
 * sends the user's refuse or agree choice over the Netty connection. The constructor only stores
 * the context and data. onCreate then runs initView, which inflates, binds and sizes the window,
 * followed by initData, which fills the views and schedules the auto-dismiss. A button click
 * reaches requestOpApply. Its listener re-enables the buttons, posts EventBus refresh events,
 * toasts and dismisses, but skips the dismiss when the host Activity is finishing.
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
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.common.model.NotifyClubApply;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.DensityUtil;
import com.dravitro.fl.util.DeviceUtil;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.widget.glide.transformation.CircleTransformation;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请加入战队
 */

public class ClubApplyDialog extends Dialog {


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
     * Request details used both for display and for the clubid and applyUserid sent in
     * requestOpApply; it must be non-null before onCreate, since initData dereferences it
     * directly.
     */
    private NotifyClubApply data;

    private Context mContext;

    public ClubApplyDialog(Context context, NotifyClubApply data) {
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

    public void initView(){
        setContentView(R.layout.notify_club_apply_dialog);
        // Binding must follow setContentView because the view lookups search the window's decor
        // view; the view fields stay null until this call.
        ButterKnife.bind(this);
        //设置位于屏幕中上
        WindowManager.LayoutParams wl= getWindow().getAttributes();
        wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        //设置宽度
        wl.width = Math.min(DeviceUtil.getScreenWidth(mContext),DeviceUtil.getScreenHeight(mContext)) >= DensityUtil.dp2px(mContext,360) ?
                DensityUtil.dp2px(mContext,360) : WindowManager.LayoutParams.MATCH_PARENT;
        // The width set above caps at 360dp. If 360dp is 1080px and the shorter screen side is
        // 1080px, the window is 1080px wide. If the shorter side is only 720px, MATCH_PARENT is
        // used instead.
        getWindow().setAttributes(wl);
        // Zero dim leaves whatever is behind the dialog undimmed.
        getWindow().setDimAmount(0f);
    }

    public void initData(){
        // The avatar is cropped to a circle, with the default head shown until it loads. A sex of
        // "2" picks the girl badge; any other value, null included, picks the boy badge.
        Glide.with(mContext).load(ImageManager.getFullPath(data.getHeadPic()))
                .apply(new RequestOptions()
                        .transform(new CircleTransformation())
                        .placeholder(R.drawable.head_default))
                .into(mUserHead);
        mNickName.setText(data.getNickName());
        mAgeSex.setBackgroundResource("2".equals(data.getSex())? R.drawable.icon_girl_age:R.drawable.icon_boy_age);
        mAgeSex.setText(String.valueOf(data.getAge()));
        mContentText.setText("申请加入["+data.getClubName()+"]战队");

        //到时自动消失，默认5s
        mContentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run can fire after the host Activity has started finishing; in that
                // case dismiss is skipped.
                if(mContext == null || (mContext instanceof Activity && ((Activity)mContext).isFinishing())){
                    return;
                }
                // The delay comes from data.getSeconds(): 8 gives 8000 ms, while 0 or a negative
                // value falls back to 5000 ms.
                dismiss();
            }
        },data.getSeconds() > 0 ? data.getSeconds()*1000: 5000L);
    }

    @OnClick({R.id.btn_refuse, R.id.btn_agree})
    public void onViewClicked(View view) {
        // Refuse sends operateType "1" and agree sends "2"; any other view id does nothing.
        switch (view.getId()) {
            case R.id.btn_refuse:
                requestOpApply("1"); //操作类型，1拒绝，2同意
                break;
            case R.id.btn_agree:
                requestOpApply("2");
                break;
        }
    }

    /**
     * 处理战队申请
     * @param op 1.拒绝，2同意
     */
    public void requestOpApply(final String op){
        // Both buttons stay disabled while the request is in flight, so a second choice cannot be
        // sent before a reply arrives.
        mBtnRefuse.setEnabled(false);
        mBtnAgree.setEnabled(false);
        Map<String,Object> params = new HashMap<>();
        params.put("clubid",data.getClubid());
        params.put("applyUserid",data.getUserid());
        params.put("operateType",op);
        params.put("userCard",true);
        NettyClient.getInstance().sendMessage(new Request("operateapplyjoinclub", params,new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                // The buttons are re-enabled before the response check, so they stay usable when
                // CommonUtil.checkResponse rejects the reply and the method returns early.
                mBtnRefuse.setEnabled(true);
                mBtnAgree.setEnabled(true);
                if(!CommonUtil.checkResponse(data)){
                    return;
                }
                // club_apply_query is posted for both outcomes; club_list_query is posted only for
                // agree.
                EventBus.getDefault().post(new NotifyEvent<>("club_apply_query"));
                String msg;
                if("1".equals(op)){
                    // ClubApplyDialog.this.data is needed because the callback parameter data, the
                    // raw response string, shadows the field.
                    msg = "你拒绝了" + ClubApplyDialog.this.data.getNickName()+"的战队申请";
                }else{
                    msg = "你同意了" + ClubApplyDialog.this.data.getNickName()+"的战队申请";
                    EventBus.getDefault().post(new NotifyEvent<>("club_list_query"));
                }
                // The toast uses the application context, so it does not depend on the dialog's
                // context.
                Toast.makeText(App.getContext(),msg,Toast.LENGTH_SHORT).show();
                if(mContext == null || (mContext instanceof Activity && ((Activity)mContext).isFinishing())){
                    return;
                }
                ClubApplyDialog.this.dismiss();


            }

            @Override
            public void onFail(int ApiError) {
                // On failure the dialog stays open with no message, and the buttons come back so
                // the user can choose again.
                if(mContext == null || (mContext instanceof Activity && ((Activity)mContext).isFinishing())){
                    return;
                }
                mBtnRefuse.setEnabled(true);
                mBtnAgree.setEnabled(true);

            }
        }));

    }
}
