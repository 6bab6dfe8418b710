/*
 * A reward popup that spins a light image and shows the club reward coin count from ClubManager.
 * Tapping the get-reward button shows a blocking loading dialog and sends a "receivegivecoins"
 * request with type "2" through NettyClient. The loading dialog is dismissed on either outcome.
 * Only a response whose code is 1 clears ClubManager's show-reward flag, shows a toast with the
 * coin count and closes the popup.
 */
package com.dravitro.fl.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ClubRewardDialog extends Dialog {

    private ImageView mLightImageView;
    private ImageView mCloseBtn;
    private TextView mLedouTextView;
    private RelativeLayout mGetRewardLayout;
    private TextView mGetRewardCnt;
    private Button mGetRewardButton;
    private TextView mContentTextView;

    private Activity mContext;
    private LayoutInflater mInflater;
    private Animation rotateAnimation;

    public ClubRewardDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
        // The context must be an Activity, or this cast throws ClassCastException. It is later
        // needed for the loading dialog and for the request's tag.
        mContext = (Activity) context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A tap outside the popup dismisses it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are inflated only when the dialog is first created. startAnimation and
        // stopAnimation need this to have run, or mLightImageView is still null.
        View view = mInflater.inflate(R.layout.dialog_club_reward, null, false);
        setContentView(view);

        mCloseBtn = view.findViewById(R.id.btn_close);
        mContentTextView = (TextView) view.findViewById(R.id.tv_content);

        mLightImageView = (ImageView) view.findViewById(R.id.iv_light);
        rotateAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.rotate_anim_reward);
        // A linear interpolator makes the light turn at a constant speed instead of easing at each
        // cycle's ends.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mLightImageView.startAnimation(rotateAnimation);

        mLedouTextView = (TextView) view.findViewById(R.id.tv_ledou);
        // The coin count is read once at creation. Later changes in ClubManager do not update this
        // label.
        mLedouTextView.setText("乐豆x" +  ClubManager.getInstance().getRewardCoins());

        mGetRewardLayout = (RelativeLayout) view.findViewById(R.id.layout_get_reward);
        mGetRewardCnt = (TextView) view.findViewById(R.id.tv_get_reward_cnt);
        mGetRewardButton = (Button) view.findViewById(R.id.btn_get_reward);
        initListener();
    }

    private void initListener() {
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mGetRewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uncancelable loading dialog stays up until onSuccess or onFail dismisses it.
                LoadingDialog.showDialogUncancel(mContext);
                Map<String, String> signMap = new HashMap<>();
                signMap.put("type", "2");
                NettyClient.getInstance().sendMessage(new Request("receivegivecoins", signMap, new ResponseListener() {
                    @Override
                    public void onSuccess(String data) {
                        LoadingDialog.dismissDialog();
                        BaseResponse base = new Gson().fromJson(data, BaseResponse.class);
                        // Any code other than 1 only removes the loading dialog and leaves the
                        // popup open, without a message.
                        if (base.code == 1){
                            ClubManager.getInstance().setShowRewardDialog(false);
                            ToastUtils.showShortToast(App.getContext(), "成功领取" +  ClubManager.getInstance().getRewardCoins() + "乐豆");
                            dismiss();
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        LoadingDialog.dismissDialog();
                    }
                }, mContext.getClass().getSimpleName()));
            }
        });
    }

    public void startAnimation(){
        mLightImageView.startAnimation(rotateAnimation);
    }

    public void stopAnimation(){
        mLightImageView.clearAnimation();
    }

}
