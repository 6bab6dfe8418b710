/*
 * Runs the daily sign-in popup, which shows a week of rewards and lets the user claim today's
 * reward. On creation the presenter's query result arrives in onQuerySign. That method sets up the
 * two claim buttons and passes each day to initCommonSign, or to initLastSign for the seventh-day
 * gift box. Any claim goes through doSign, which shows a loading dialog and calls the presenter.
 * onSign then opens the award screen and closes this popup. Claiming through the double-reward
 * button first reports the ad click, then plays a reward video, and only signs once that video
 * closes. The pause and resume hooks stop the looping coin, box and light animations and start
 * them again.
 */
package com.dravitro.module.home.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.BaseActivity;
import com.dravitro.fl.helper.TTAdHelper;
import com.dravitro.fl.response.QueryRewardInfoResponse;
import com.dravitro.fl.response.SignQueryResponse;
import com.dravitro.fl.response.SignResponse;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.home.business.PopDialogManager;
import com.dravitro.module.home.iView.IAdView;
import com.dravitro.module.home.iView.ISignView;
import com.dravitro.module.home.presenter.AdPresenter;
import com.dravitro.module.home.presenter.SignPresenter;
import com.dravitro.module.home.utils.ViewUtil;

import java.util.List;

/**
 * 首页签到弹窗
 */
@Route(path = "/task/signin")
public class SignActivity extends BaseActivity implements ISignView, IAdView {
    /**
     * The week has seven entries, so list indexes 0 to 5 are ordinary days and index 6 onward is
     * treated as the gift day.
     */
    private static final int LAST_DAY_OF_WEEK = 7;
    ImageView mCloseImageView;
    ImageView mSignImageView;
    ClickImageView mSignDoubleImageView;
    ImageView mGiftImageView;
    TextView mGiftTitleTextView;
    TextView mGiftContentView;
    ImageView mGiftLightImageView;
    /**
     * Holds only the most recent coin view passed to startCoinAnimation, so that pause and resume
     * can stop and restart its pulse.
     */
    private View mAnimView;
    /**
     * True while the seventh-day gift can still be claimed; onResume reads it to restart the light
     * effect.
     */
    private boolean mHasGift;
    private SignPresenter mSignPresenter;
    private AdPresenter mAdPresenter;
    /**
     * Bound to the main looper so the delayed box-animation runnables touch views on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_new);
        // Binding must come before initData and initUI because both dereference the bound view
        // fields.
        ButterKnife.bind(this);
        initData();
        initUI();
    }

    private void initUI() {
        // Keeps the popup open when the user taps outside it, so the close button is the only way
        // to dismiss it without signing.
        setFinishOnTouchOutside(false);
        mGiftTitleTextView.getPaint().setFakeBoldText(true);
        mGiftContentView.getPaint().setFakeBoldText(true);
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignActivity.this.finish();
            }
        });
    }

    private void initData() {
        mAdPresenter = new AdPresenter(this);
        mSignPresenter = new SignPresenter(this);
        // The result arrives asynchronously in onQuerySign; no day views are configured until
        // then.
        mSignPresenter.query();
    }

    @Override
    public void onQuerySign(int errCode, SignQueryResponse response) {
        if (errCode == 0) {
            // When status is 1 the user has already signed today: the double button shows the
            // finished image and loses its listener, and the plain sign button is hidden.
            if (response.data.status == 1) {
                mSignDoubleImageView.setImageResource(R.drawable.btn_sign_fin);
                mSignDoubleImageView.setOnClickListener(null);
                mSignImageView.setVisibility(View.GONE);
            } else {
                mSignDoubleImageView.setImageResource(R.drawable.img_lingqu_double);
                mSignDoubleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does not sign directly; onAdClickReport signs after the reward video is
                        // closed.
                        mAdPresenter.adClick("type_check");
                    }
                });
                mSignImageView.setVisibility(View.VISIBLE);
                mSignImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doSign();
                    }
                });
            }
            List<SignQueryResponse.SignInfo> signInfos = response.data.signs;
            if (signInfos != null) {
                // Example: with seven entries, indexes 0 to 5 go to initCommonSign and index 6 to
                // initLastSign. If there were more entries, every later one would also go to
                // initLastSign and overwrite the gift box state.
                for (int i = 0; i < signInfos.size(); i++) {
                    final SignQueryResponse.SignInfo signInfo = signInfos.get(i);
                    if (i < LAST_DAY_OF_WEEK - 1) {
                        initCommonSign(signInfo);
                    } else {
                        initLastSign(signInfo);
                    }
                }
            }
        }
    }

    private void initCommonSign(final SignQueryResponse.SignInfo signInfo) {
        int signCode = signInfo.signcode;
        // View ids are resolved by name from signcode; for signcode 3 this looks up "tv_coin_3".
        // The layout must therefore define tv_coin_, iv_shade_, iv_sign_finish_, iv_light_,
        // iv_coin_ and layout_coin_ ids for every signcode the server returns.
        TextView coinView = (TextView) findViewById(getResources().getIdentifier("tv_coin_" + signCode, "id", getPackageName()));
        ViewUtil.setAtlasHtmlString(coinView, signInfo.glod);
        // Status 1 dims the day and adds a finished mark. Status 2 marks the day as claimable,
        // with a glow and a pulsing coin. Any other status leaves the day as it is in the layout.
        if (signInfo.status == 1) {
            ImageView shadeImageView = (ImageView) findViewById(getResources().getIdentifier("iv_shade_" + signCode, "id", getPackageName()));
            ImageView signOverImageView = (ImageView) findViewById(getResources().getIdentifier("iv_sign_finish_" + signCode, "id", getPackageName()));
            shadeImageView.setVisibility(View.VISIBLE);
            signOverImageView.setVisibility(View.VISIBLE);
        } else if (signInfo.status == 2) {
            ImageView lightImageView = (ImageView) findViewById(getResources().getIdentifier("iv_light_" + signCode, "id", getPackageName()));
            lightImageView.setVisibility(View.VISIBLE);
            ImageView coinImageView = (ImageView) findViewById(getResources().getIdentifier("iv_coin_" + signCode, "id", getPackageName()));
            startCoinAnimation(coinImageView);
        }
        View signView = findViewById(getResources().getIdentifier("layout_coin_" + signCode, "id", getPackageName()));
        signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached for every day, but it only signs for the claimable
                // status 2, which was captured when the query result arrived.
                if (signInfo.status == 2) {
                    doSign();
                }
            }
        });
    }

    private void initLastSign(final SignQueryResponse.SignInfo signInfo) {
        // The gift day has no per-day views; it uses the fixed gift fields bound from the layout.
        mGiftContentView.setText(signInfo.signmsg);
        if (signInfo.status == 2) {
            mHasGift = true;
            showBoxAnimation(mGiftImageView);
            mGiftLightImageView.setVisibility(View.VISIBLE);
            startLightAnimation(mGiftLightImageView);
        } else {
            mHasGift = false;
            // INVISIBLE rather than GONE keeps the light's space in the layout.
            mGiftLightImageView.setVisibility(View.INVISIBLE);
        }
        mGiftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signInfo.status == 2) {
                    doSign();
                }
            }
        });
    }

    /**
     * Both the day cells and the plain sign button, plus the ad flow, end here; the dialog is
     * dismissed in onSign.
     */
    private void doSign() {
        LoadingDialog.showDialog(this);
        mSignPresenter.sign();
    }

    @Override
    public void onSign(int errCode, SignResponse.SignResult result) {
        // The dialog is dismissed whatever the error code, so a failed sign leaves the popup open
        // with no other feedback.
        LoadingDialog.dismissDialog();
        if (errCode == 0) {
            mHasGift = false;
            // Example: gold 50, status 0 and coins 3 produce
            // "/task/signAward?showAnim=true&gold=50&ledou=3". With any other status, the ledou
            // parameter is left out.
            String url = "/task/signAward?showAnim=true&gold=" + result.gold;
            if (result.status == 0) {
                url = url + "&ledou=" + result.coins;
            }
            ARouter.getInstance().build(Uri.parse(url))
                    .navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            SignActivity.this.finish();
                        }
                    });
        }
    }

    /**
     * 乐币闪烁动画
     */
    private void startCoinAnimation(View target) {
        // Overwrites any earlier target, so when several days have status 2, only the last one is
        // tracked for pause and resume.
        mAnimView = target;
        // Scales from 80% to full size around the view's own centre, reversing every 750 ms
        // forever, which gives a continuous pulse.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(750);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        target.setAnimation(scaleAnimation);
        target.startAnimation(target.getAnimation());
    }

    private void stopCoinAnimation() {
        if (mAnimView != null) {
            mAnimView.clearAnimation();
        }
    }

    /**
     * 签到开口宝箱
     */
    private void showBoxAnimation(final ImageView target) {
        // Re-posts itself every second, so the one-shot box frame animation replays roughly once
        // per second until the handler's pending work is removed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Setting the resource again each time gives a fresh drawable, and the one-shot
                // animation starts from its first frame.
                target.setImageResource(R.drawable.sign_box_anim);
                AnimationDrawable frameAnim = (AnimationDrawable) target.getDrawable();
                frameAnim.setOneShot(true);
                frameAnim.start();
                showBoxAnimation(target);
            }
        }, 1000);
    }

    private void stopBoxAnimation(ImageView target) {
        mHandler.removeMessages(0);
        Drawable drawable = target.getDrawable();
        // The check guards the cast, because the view may still hold a static image if the delayed
        // runnable has not yet run.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frameAnim = (AnimationDrawable) target.getDrawable();
            if (frameAnim.isRunning()) {
                frameAnim.stop();
            }
        }
    }

    /**
     * 宝箱闪烁
     */
    private void startLightAnimation(View target) {
        if (target != null) {
            target.clearAnimation();
            // Fades from opaque to transparent over one second and back, repeating forever;
            // clearing first avoids stacking animations on restart.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            target.startAnimation(alphaAnimation);
        }
    }

    private void stopLightAnimation(View target) {
        if (target != null) {
            target.clearAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCoinAnimation();
        stopBoxAnimation(mGiftImageView);
        stopLightAnimation(mGiftLightImageView);
        // The popup manager is told that the dialog is gone only when the activity is really
        // ending, not on an ordinary pause such as opening the ad or award screen.
        if (isFinishing()) {
            PopDialogManager.getInstance().onDialogDismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the pulse on the same tracked view after it was cleared in onPause.
        if (mAnimView != null) {
            mAnimView.clearAnimation();
            startCoinAnimation(mAnimView);
        }
        if (mHasGift) {
            stopBoxAnimation(mGiftImageView);
            startLightAnimation(mGiftLightImageView);
        }
    }

    @Override
    public void OnQueryRewardInfo(boolean result, QueryRewardInfoResponse infoResponse) {

    }

    @Override
    public void onAdClickReport(boolean result) {
        if (result) {
            // The placement string and the "type_check" tag are passed straight to the ad helper;
            // the "type_check" tag matches the one reported in adClick.
            new TTAdHelper().loadRewardAd(this, "924475871", "type_check", 1, new TTAdHelper.VideoAdListener() {
                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoClose() {
                    // Signing is tied to the video closing, not to onVideoComplete, so it runs
                    // whenever the video is closed.
                    doSign();
                }
            });
        }
    }
}
