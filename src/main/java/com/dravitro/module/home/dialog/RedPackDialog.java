/*
 * Shows a red packet that starts closed, bobbing with a rotating light behind it. Tapping open
 * swaps to the opened layout, slides the card up and plays the prize sound. The double button then
 * hands control to a caller listener and closes, and the close image just closes. The two looping
 * animators and the SoundPool are created in the constructor, and dismiss stops and releases all
 * three.
 */
package com.dravitro.module.home.dialog;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.module.home.model.UserHongBaoModel;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.IOException;

public class RedPackDialog extends BaseDialog {

    @BindView(R.id.close_layout)
    ViewGroup closeLayout;
    @BindView(R.id.iv_fl_card)
    ImageView flCard;
    @BindView(R.id.iv_close_light)
    ImageView lightView;

    @BindView(R.id.open_layout)
    ViewGroup openLayout;
    @BindView(R.id.iv_close)
    ImageView closeImage;
    @BindView(R.id.red_pack_money)
    TextView moneyTextView;
    @BindView(R.id.btn_double)
    Button doubleBtn;
    @BindView(R.id.root_layout)
    ViewGroup mRootLayout;
    private UserHongBaoModel.HongbaoBean hongbao;
    private View.OnClickListener doubleListener;
    private SoundPool sp;
    private int effectId;
    /**
     * The two animators are kept as fields so dismiss can cancel them, since both repeat forever.
     */
    private ObjectAnimator floatAnimator;
    private ObjectAnimator lightAnimator;

    /**
     * Returns this so it can be chained after the constructor; set it before the double button can
     * be tapped.
     */
    public RedPackDialog setDoubleClicklistener(View.OnClickListener listener) {
        doubleListener = listener;
        return this;
    }

    public RedPackDialog(Context context, UserHongBaoModel.HongbaoBean hongbao) {
        super(context, R.style.dialogStyle);
        this.hongbao = hongbao;
        setCancelable(false);
        setContentView(R.layout.dialog_redpack);
        ButterKnife.bind(this);
        initView();
        // The animations start at construction, before show, and run until dismiss.
        playFloatEffect(closeLayout);
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        try {
            // The sound is only loaded here; it plays when the packet is opened.
            AssetFileDescriptor afd = context.getAssets().openFd("audio/effect_getprize.mp3");
            try {
                effectId = sp.load(afd, 1);
            } finally {
                afd.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        // Width and dim are applied after super.show, widening the dialog to the full screen width
        // and dimming what is behind it by 0.75.
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wmlp);
        getWindow().setDimAmount(0.75f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Without these cancels both endlessly repeating animators would keep running after the
        // dialog closes.
        floatAnimator.cancel();
        lightAnimator.cancel();
        sp.stop(effectId);
        sp.release();
        sp = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initView() {
        closeLayout.setVisibility(View.VISIBLE);
        // The opened layout and the close image stay hidden until startOpenAnim.
        openLayout.setVisibility(View.INVISIBLE);
        closeImage.setVisibility(View.INVISIBLE);
        if (hongbao != null) {
            moneyTextView.setText(hongbao.coins + "");
            // "normal" packets get a view label; others offer doubling. Multiplying by 2.0 yields
            // a double, so coins 5 shows as 10.0.
            if (hongbao.hongbaotype.equals("normal")) {
                doubleBtn.setText("去查看");
            } else {
                doubleBtn.setText(hongbao.name + "，变" + hongbao.coins * 2.0 + "元");
            }
            // With a null hongbao the money text and the button are left as the layout defines
            // them.
            doubleBtn.setVisibility(View.VISIBLE);
        }
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_redpack_scale);
        // setAnimation only attaches the scale animation; it runs when closeLayout is next drawn.
        closeLayout.setAnimation(anim);
    }

    @OnClick({R.id.iv_close, R.id.iv_open, R.id.btn_double})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_open:
                startOpenAnim();
                break;
            case R.id.btn_double:
                // The listener runs before dismiss releases the sound and cancels the animators.
                doubleListener.onClick(view);
                dismiss();
                break;
        }
    }

    private void startOpenAnim() {
        closeLayout.setVisibility(View.INVISIBLE);
        openLayout.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        // Animates from the current position to a translationY of -250 px over 500 ms. This
        // animator is not stored, so dismiss does not cancel it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(flCard, "translationY", -250f);
        animator.setDuration(500);
        animator.start();
        sp.play(effectId, 1, 1, 0, 0, 1f);
    }

    private void playFloatEffect(View view) {
        // Bobs the view from -3 to 3 px and back each second; starting and ending on -3 makes each
        // RESTART seamless.
        floatAnimator = ObjectAnimator.ofFloat(view, "translationY", -3f, 3f, -3f);
        floatAnimator.setDuration(1000);
        floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        floatAnimator.setRepeatMode(ValueAnimator.RESTART);
        floatAnimator.start();
        // One full turn every three seconds; LinearInterpolator keeps the speed constant, so there
        // is no slowdown at each restart.
        lightAnimator = ObjectAnimator.ofFloat(lightView, "rotation", 360f);
        lightAnimator.setDuration(3000);
        lightAnimator.setInterpolator(new LinearInterpolator());
        lightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightAnimator.setRepeatMode(ValueAnimator.RESTART);
        lightAnimator.start();
    }

}
