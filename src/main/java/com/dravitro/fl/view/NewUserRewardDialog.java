/*
 * Shows a new-user gift dialog with a spinning light and a claim button that requests the gift
 * through the Netty client. onCreate inflates the layout, starts the rotation, finds the views,
 * then initListener wires close and claim. On a success reply the cached user info is marked, a
 * toast and a NotifyEvent go out, and the dialog closes. Every dismissal ends in
 * PopDialogManager's onDialogDismiss.
 */
package com.dravitro.fl.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.module.home.business.PopDialogManager;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewUserRewardDialog extends Dialog implements DialogInterface.OnDismissListener {
    private Activity mContext;
    private LayoutInflater mInflater;

    private ImageView mCloseBtn;
    private ImageView mLightImageView;
    private TextView mContentTextView; //文案内容
    private TextView mLedouTextView; //乐豆数量
    private RelativeLayout mGetRewardLayout; //领取乐豆
    private TextView mGetRewardCnt; //乐豆数量
    private ClickButtonView mGetRewardButton; //确认领取按钮

    private Animation rotateAnimation;

    private int mCoins;

    public NewUserRewardDialog(Context context, int coins) {
        super(context, R.style.dialogStyle);
        // The cast throws unless context is an Activity; the Activity is later used for the
        // loading dialog and as the request tag.
        this.mContext = (Activity) context;
        this.mCoins = coins;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A touch outside dismisses the dialog, which also reaches onDismiss.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = mInflater.inflate(R.layout.dialog_newuser_reward, null, false);
        this.setContentView(view);
        // Registered here so that every dismiss path reaches onDismiss: close button, outside
        // touch or a successful claim.
        setOnDismissListener(this);

        mCloseBtn = (ImageView)view.findViewById(R.id.btn_close);
        mContentTextView = (TextView) view.findViewById(R.id.tv_content);
        mContentTextView.setText("欢迎来到星游\n小小见面礼请收下吧");

        mLightImageView = (ImageView)view.findViewById(R.id.iv_light);
        // A linear interpolator keeps the light turning at a constant speed instead of easing at
        // each cycle.
        rotateAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.anim_rotate_light);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        mLightImageView.startAnimation(rotateAnimation);

        mGetRewardLayout = (RelativeLayout) view.findViewById(R.id.layout_get_reward);
        mGetRewardCnt= (TextView) view.findViewById(R.id.tv_get_reward_cnt);
        mGetRewardButton = (ClickButtonView) view.findViewById(R.id.btn_get_reward);

        // Must run after all findViewById calls, since it attaches listeners to those views.
        initListener();
    }

    private void initListener() {
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mGetRewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The uncancelable loading dialog is dismissed in both onSuccess and onFail.
                LoadingDialog.showDialogUncancel(mContext);
                Map<String, String> map = new HashMap<>();
                // type 1 is the only value this dialog ever sends.
                map.put("type", "1");
                NettyClient.getInstance().sendMessage(
                        new Request("receivegivecoins", map, new ResponseListener() {
                            @Override
                            public void onSuccess(String result) {
                                LoadingDialog.dismissDialog();
                                BaseResponse baseResult = new Gson().fromJson(result,BaseResponse.class);
                                // Only code 1 acts; any other code leaves the dialog open with no
                                // message.
                                if(baseResult.code == 1){
                                    UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
                                    // The flag is written back through setCurUserInfo so the
                                    // stored user info carries it.
                                    userInfo.newUserRegist = "1";
                                    LoginManager.getInstance().setCurUserInfo(userInfo);
                                    ToastUtils.showShortToast(App.getContext(), "成功领取500乐豆");
                                    // Listeners on the default EventBus receive the new_user_gift
                                    // notice after the claim.
                                    EventBus.getDefault().post(new NotifyEvent<>("new_user_gift"));
                                    // Dismissing here also triggers onDismiss and the
                                    // PopDialogManager report.
                                    dismiss();
                                }
                            }

                            @Override
                            public void onFail(int errCode) {
                                LoadingDialog.dismissDialog();
                            }
                        }, mContext.getClass().getSimpleName())
                );
            }
        });
    }

    /**
     * 动画开始
     */
    public void startAnimation() {
        mLightImageView.startAnimation(rotateAnimation);
    }

    /**
     * 动画停止
     */
    public void stopAnimation() {
        // Clearing the animation stops the rotation; startAnimation can restart it.
        mLightImageView.clearAnimation();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called on every dismissal, including after a successful claim.
        PopDialogManager.getInstance().onDialogDismiss();
    }
}
