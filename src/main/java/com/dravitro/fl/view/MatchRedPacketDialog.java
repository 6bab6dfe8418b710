/*
 * Shows the prize-won popup with the amount, a scale-in animation, a spinning light and a one-off
 * sound effect. onCreate starts the animations and wires the share button. The button builds HTML
 * text from the user's nickname and best streak and hands it, with mShareInfo, to
 * EZHHMatchShareView. The sound is loaded from assets and plays as soon as loading completes.
 * dismiss stops and releases the SoundPool and drops it, so the sound exists only for this
 * showing.
 */
package com.dravitro.fl.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravitro.fl.R;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.util.StringUtil;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.IOException;

/**
 * 大奖赛-领取红包成功
 */

public class MatchRedPacketDialog extends Dialog {

    @BindView(R.id.tv_money)
    protected TextView mMoneyTextView;
    @BindView(R.id.root_layout)
    protected RelativeLayout mRootLayout;
    @BindView(R.id.btn_share)
    protected Button mShareBtn;

    private Context mContext;
    private String mMoneyText;
    private int mMaxWinNum;
    private String mShareInfo;

    ImageView lightView;

    private SoundPool sp;
    /**
     * Sample id returned by load, used for both play and stop.
     */
    private int effectId;

    public MatchRedPacketDialog(Context context, String moneyText, int maxWinNum,
                                String shareInfo) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mMoneyText = moneyText;
        mMaxWinNum = maxWinNum;
        mShareInfo = shareInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_reward_succ);
        ButterKnife.bind(this);

        mMoneyTextView.setText(mMoneyText);

        // 红包动画
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_redpack_scale);
        mRootLayout.setAnimation(animation);
        // Turns the light a full circle every 3000 ms at constant speed. A repeat count of -1
        // repeats it without end, restarting from 0 each time.
        ObjectAnimator animator = ObjectAnimator.ofFloat(lightView, "rotation", 360);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();

        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname is shortened by StringUtil.subString before being shown in red in
                // the share text.
                String nickname = StringUtil.subString(LoginManager.getInstance().getCurUserInfo().nickName);
                String shareText = "<font color='#FF455C'>"+nickname+"</font>以连胜<font color='#FF455C'>"
                        +mMaxWinNum+"</font>场成绩获得了奖金";
                new EZHHMatchShareView(mContext, mRootLayout, 1, mShareInfo).setText(shareText, mMoneyText,
                                                                        "还在等什么，赶紧一起来参加吧");
            }
        });

        setCanceledOnTouchOutside(true);

        //获奖后的音效
        sp = new SoundPool(1 , AudioManager.STREAM_MUSIC, 0);
        //资源加载成功后播放音效
        try {
            AssetFileDescriptor afd = getContext().getAssets().openFd("audio/effect_getprize.mp3");
            effectId = sp.load(afd,1);
            afd.close();
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays once at full left and right volume, normal rate and no loop.
                    sp.play(effectId, 1, 1, 0, 0, 1);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Expects onCreate to have run, since sp is only created there.
        sp.stop(effectId);
        sp.release();
        sp = null;
    }
}
