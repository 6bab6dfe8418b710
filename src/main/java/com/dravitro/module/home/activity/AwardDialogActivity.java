/*
 * Shows a full-screen reward dialog for gold and/or ledou amounts passed as intent extras. It
 * positions the top panel, picks one- or two-amount views, and plays a Lottie animation; progress
 * past 40% starts falling coin views and a sound. The share button either sends a WeChat webpage
 * invite and reports the share, or just closes. In ad-award mode an ad button replaces it, a
 * looping fade shows the next reward, and presenter callbacks load a reward video or reopen this
 * route. Light and frame animations follow resume and pause; destroy stops the fade loop.
 */
package com.dravitro.module.home.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.common.utils.AudioHelper;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.BaseActivity;
import com.dravitro.fl.helper.TTAdHelper;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.QueryRewardInfoResponse;
import com.dravitro.fl.util.Constant;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.util.Util;
import com.dravitro.module.home.iView.IAdView;
import com.dravitro.module.home.presenter.AdPresenter;
import com.dravitro.module.home.utils.ViewUtil;
import com.dravitro.module.home.widget.fake.FlakeView;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/task/signAward")
public class AwardDialogActivity extends BaseActivity implements IAdView {

  /**
   * Filled from the "gold" extra by ARouter.inject in onCreate; it is zero when absent, and zero
   * hides gold everywhere below.
   */
  @Autowired(name = "gold")
  int mGoldNum;

  @Autowired(name = "ledou")
  int mLedouNum;

  @Autowired(name = "showAnim")
  boolean mShowAnim;

  @Autowired(name = "titleRes")
  int mTitleResourceId;

  @Autowired(name = "adAward")
  boolean mIsAdAward;

  /**
   * Text for the next ad reward, inserted into HTML as-is; null or empty means the hint and its
   * fade loop are never shown.
   */
  @Autowired
  String nextAdAward;

  @BindView(R.id.coin_layout_1)
  RelativeLayout mCoinLayout1;

  @BindView(R.id.coin_imgview_1)
  ImageView mCoinImageView1;

  @BindView(R.id.coin_textview_1)
  TextView mCoinTextView1;

  @BindView(R.id.coin_layout_2)
  RelativeLayout mCoinLayout2;

  @BindView(R.id.coin_textview_2)
  TextView mCoinTextView2;

  @BindView(R.id.coin_layout_3)
  RelativeLayout mCoinLayout3;

  @BindView(R.id.coin_textview_3)
  TextView mCoinTextView3;

  @BindView(R.id.tips_textview)
  TextView mTipsTextView;

  @BindView(R.id.next_award_textview)
  TextView mNextAwardTextView;

  @BindView(R.id.share_btn)
  ClickButtonView mShareBtn;

  @BindView(R.id.ad_btn)
  ClickButtonView mAdMoreBtn;

  @BindView(R.id.lottie_animation_view)
  LottieAnimationView mLottieAnimationView;

  @BindView(R.id.top_layout)
  RelativeLayout mTopLayout;

  @BindView(R.id.anim_image_view)
  ImageView mLiziImageView;

  @BindView(R.id.light_image_view)
  ImageView mLightImageView;

  @BindView(R.id.title_imgview)
  ImageView mTitleImageView;

  @BindView(R.id.title_bg_imgview)
  ImageView mTitleBgImageView;

  @BindView(R.id.container_view)
  ViewGroup mContainerLayout;

  @BindView(R.id.container_view2)
  ViewGroup mContainerLayout2;

  private FlakeView mFlakeView;
  private FlakeView mFlakeView2;
  /**
   * Set the first time the Lottie progress passes 40%, so the flakes and music start only once.
   */
  private boolean mFlakeAnimFinish;
  private boolean mIsTopLayoutShown;
  private AdPresenter mAdPresenter;
  /**
   * Main-thread handler that drives the fade loop; onDestroy removes everything queued on it.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  /**
   * Latest fade cycle, replaced on each loop so that onDestroy can cancel the running one.
   */
  private AnimatorSet mNextAwardAnimSet;


  private AnimationDrawable mAnimationDrawable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_award);
    // -1 is MATCH_PARENT for both width and height, so the dialog window covers the whole screen.
    getWindow().setLayout(-1, -1);
    ButterKnife.bind(this);
    // Injection must come before initUI, which reads every injected field; binding must come first
    // too, since initUI uses the bound views.
    ARouter.getInstance().inject(this);
    initUI();
    showLottieAnimation();
  }

  private void initUI() {
    mTopLayout.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            int screenHeight = ScreenUtil.getScreenHeight(getApplicationContext());
            int statusBarHeight = ScreenUtil.getStatusBarHeight(AwardDialogActivity.this);
            // Aims the top panel's bottom edge at two thirds of the usable height. Example: a 1920
            // screen with a 60 status bar gives ratio 620 and target 1240, so an 800-tall panel
            // gets a 440 top margin.
            int ratio = (screenHeight - statusBarHeight) / 3;

            int targetRealHeight = 2 * ratio;
            if (mTopLayout.getHeight() < targetRealHeight) {
              RelativeLayout.LayoutParams layoutParams
                      = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();
              // This listener stays registered and runs on every layout pass. Once the margin
              // already matches, returning here stops the params from being set again, which would
              // trigger another layout.
              if (layoutParams.topMargin == targetRealHeight - mTopLayout.getHeight())
                return;
              layoutParams.topMargin = targetRealHeight - mTopLayout.getHeight();
              mTopLayout.setLayoutParams(layoutParams);
              mTopLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                  mTopLayout.setVisibility(View.VISIBLE);
                }
              }, 100);
            } else
              mTopLayout.setVisibility(View.VISIBLE);
          }
        });

    // Two positive amounts use the paired layouts. Otherwise the single layout shows whichever
    // amount is positive, and keeps its layout defaults when neither is.
    if (mLedouNum > 0 && mGoldNum > 0) {
      mCoinLayout1.setVisibility(View.GONE);
      mCoinLayout2.setVisibility(View.VISIBLE);
      mCoinLayout3.setVisibility(View.VISIBLE);
      ViewUtil.setAtlasHtmlString(mCoinTextView2, mGoldNum);
      ViewUtil.setAtlasHtmlString(mCoinTextView3, mLedouNum);
    } else {
      mCoinLayout1.setVisibility(View.VISIBLE);
      mCoinLayout2.setVisibility(View.GONE);
      mCoinLayout3.setVisibility(View.GONE);
      if (mLedouNum > 0) {
        ViewUtil.setAtlasHtmlString(mCoinTextView1, mLedouNum);
        mCoinImageView1.setImageResource(R.drawable.icon_sign_ledou);
      }
      if (mGoldNum > 0) {
        mCoinImageView1.setImageResource(R.drawable.icon_sign_coin);
        ViewUtil.setAtlasHtmlString(mCoinTextView1, mGoldNum);
      }
    }
    mShareBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Without mShowAnim the button only closes the dialog, and the !mShowAnim block below also
        // swaps its background.
        if (mShowAnim) {
          wxInvite();
          onShare();
        } else
          finish();
      }
    });
    mContainerLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mShowAnim)
          finish();
      }
    });
    if (mTitleResourceId != 0) {
      mTitleImageView.setImageResource(mTitleResourceId);
    }

    if (!mShowAnim) {
      mShareBtn.setBackgroundResource(R.drawable.btn_common_award);
      mTipsTextView.setVisibility(View.GONE);
    }

    mLiziImageView.setImageResource(R.drawable.award_frame_anim);
    // The frame animation is fetched here but started only from onResume, 160 ms after resume.
    mAnimationDrawable = (AnimationDrawable) mLiziImageView.getDrawable();
    if (mIsAdAward) {
      // The presenter exists only in ad-award mode; onAdClickReport uses it once the reward video
      // closes.
      mAdPresenter = new AdPresenter(this);
      mAdMoreBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mAdPresenter.adClick("type_coins");
        }
      });
      mAdMoreBtn.setVisibility(View.VISIBLE);
      mShareBtn.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(nextAdAward)) {
        mNextAwardTextView.setText(Html.fromHtml(
            "<font color='#2D2F31' size='10'>随机获得</font><font color='#EF1E18' size='10'>" + nextAdAward
                + "</font><font color='#2D2F31' size='10'>凡乐币</font>"));
        mNextAwardTextView.setVisibility(View.VISIBLE);
        // Posted so the first fade cycle starts after onCreate returns.
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            showNextAdAwardAnim();
          }
        });
      }
    }

  }

  private void showNextAdAwardAnim() {
    ObjectAnimator animator1 = ObjectAnimator.ofFloat(mNextAwardTextView, "alpha", 0f, 1f).setDuration(300);
    ObjectAnimator animator = ObjectAnimator.ofFloat(mNextAwardTextView, "alpha", 1f, 0f).setDuration(1200);
    AnimatorSet set = new AnimatorSet();
    mNextAwardAnimSet = set;
    // Both animations count from the set's start. The fade-in takes 300 ms, and the 1200 ms
    // fade-out waits for it and for the 6000 ms delay, so it runs from 6000 to 7200 ms.
    set.play(animator).after(6000).after(animator1);


    set.start();
    set.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // Each finished cycle schedules a new one 2 s later, so a cycle runs about every 9.2 s
        // until onDestroy stops it.
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            showNextAdAwardAnim();
          }
        }, 2000);
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });

  }

  private void playMusic() {
    AudioHelper.playEffect("sign_reward.mp3");
  }

  private void showLottieAnimation() {
    mLottieAnimationView.setAnimation("awardAnim.json");
    mLottieAnimationView.loop(false);
    mLottieAnimationView.playAnimation();
    mLottieAnimationView.useHardwareAcceleration(true);
    mLottieAnimationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // This check repeats on every frame; mFlakeAnimFinish makes it act only once, and only
        // when mShowAnim is set.
        if (animation.getAnimatedFraction() > 0.4f) {
          if (mShowAnim && !mFlakeAnimFinish) {
            mFlakeAnimFinish = true;
            startAnimation();
            playMusic();
          }

        }
      }
    });
  }

  private void showLightAnimation() {
    Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_light);
    mLightImageView.startAnimation(rotateAnim);
  }

  private void stopLightAnimation() {
    mLightImageView.clearAnimation();
  }

  private void showLiziAnimation() {
    mLiziImageView.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mAnimationDrawable != null)
          mAnimationDrawable.start();
      }
    }, 160);
  }

  private void stopLiziAnimation() {
    if (mAnimationDrawable != null && mAnimationDrawable.isRunning())
      mAnimationDrawable.stop();
  }

  private void startAnimation() {
    // One FlakeView is added per positive amount, both in the same container. Each timer calls
    // removeAllViews, so after 3000 ms the first timer to fire removes both views.
    if (mGoldNum > 0) {
      mFlakeView = new FlakeView(this);
      mContainerLayout.addView(mFlakeView);
      mFlakeView.setLayerType(View.LAYER_TYPE_NONE, null);
      mContainerLayout.postDelayed(new Runnable() {
        @Override
        public void run() {
          mFlakeView.pause();
          mContainerLayout.removeAllViews();
        }
      }, 3000);
    }

    if (mLedouNum > 0) {
      mFlakeView2 = new FlakeView(this, R.drawable.icon_sign_ledou);
      mContainerLayout.addView(mFlakeView2);
      mFlakeView2.setLayerType(View.LAYER_TYPE_NONE, null);
      mContainerLayout.postDelayed(new Runnable() {
        @Override
        public void run() {
          mFlakeView2.pause();
          mContainerLayout.removeAllViews();
        }
      }, 3000);
    }

  }

  public void wxInvite() {
    // Reads the current user's nickname and id, then packs the share text, link and launcher-icon
    // thumbnail into a webpage message for the WeChat SDK.
    String nickname = LoginManager.getInstance().getCurUserInfo().nickName;
    String title = nickname + ":向你发来一封挑战书!速进!!";
    String url = getShareUrl(LoginManager.getInstance().getCurUserInfo().userid);
    IWXAPI wxapi = WXAPIFactory.createWXAPI(this, Constant.getWxAppId());
    wxapi.registerApp(Constant.getWxAppId());
    WXWebpageObject wxWebpageObject = new WXWebpageObject();
    wxWebpageObject.webpageUrl = url;
    WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
    wxMediaMessage.title = title;
    wxMediaMessage.description = "游戏多样,玩法地道,参与比赛实物大奖天天送,你也来试试吧!";
    wxMediaMessage.thumbData = Util.bmpToByteArray(
        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), 0x8000);
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransaction("webpage");
    req.message = wxMediaMessage;
    req.scene = 0;
    wxapi.sendReq(req);
  }

  /**
   * Builds base + userid + "?qid=" + channel id + "&url=" + the URL-encoded app link carrying
   * {"urlType":"inviteUser","inviteUserId":userid}. The base depends on NetworkConfig.DEV. A
   * JSONException from put is only printed, and the JSON keeps whatever was added before it.
   */
  private String getShareUrl(String userid) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("urlType", "inviteUser");
      jsonObject.put("inviteUserId", userid);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    String url = "";
    if (NetworkConfig.DEV) {
      url = "http://invite.example/server/tinvite/";
    } else {
      url = "http://invite.example/server/invite/";
    }

    StringBuffer sb = new StringBuffer();
    sb.append(url + userid + "?qid=" + Constant.getChannelId() + "&url=");
    sb.append(URLEncoder.encode("exampleapp://appurl?json=" + jsonObject.toString()));

    return sb.toString();
  }

  /**
   * Appends the current time in milliseconds to the type, giving "webpage" followed by the millis,
   * or uses the time alone when type is null.
   */
  private static String buildTransaction(final String type) {
    return (type == null) ? String.valueOf(System.currentTimeMillis())
        : type + System.currentTimeMillis();
  }

  /**
   * Reports the share with an empty parameter map; the response is only logged, and failures are
   * ignored.
   */
  public void onShare() {
    HashMap<String, String> params = new HashMap<>();
    HttpClient.getInstance()
        .request("/checkin/sign/share", params, new HttpClient.Callback() {
          @Override
          public void onSuccess(String responseBody) {
            Log.e("AwardShare", responseBody);
          }

          @Override
          public void onFailure(Exception e) {
          }
        }, getClass().getSimpleName());
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The light rotation and frame animation restart on each resume and stop on each pause, so
    // they run only while the dialog is in the foreground.
    showLightAnimation();
    showLiziAnimation();
  }

  @Override
  protected void onPause() {
    super.onPause();
    stopLightAnimation();
    stopLiziAnimation();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mNextAwardAnimSet != null)
      mNextAwardAnimSet.cancel();
    // Cancelling first lets the set's end callback post its next cycle, which this removal then
    // clears; swapping the two steps would leave one cycle queued.
    mHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void OnQueryRewardInfo(boolean success, QueryRewardInfoResponse data) {
    // A missing response or payload does nothing, and no coins left gives a toast. Otherwise this
    // route opens again in ad-award mode with the new coin amount; status 0 sends an empty
    // next-award text, so the hint stays hidden.
    if (data == null || data.data == null) {
      return;
    }

    if (data.data.rewardCoins <= 0) {
      ToastUtils.showShortToast(App.getContext(),
          "今天奖励已经领取完毕");
    } else {
      String nextwatchMsg = "";
      if (data.data.status == 0) {
        nextwatchMsg = "";
      } else {
        nextwatchMsg = data.data.watchmsg;
      }
      ARouter.getInstance()
          .build(Uri.parse("/task/signAward"))
          .withBoolean("showAnim", true)
          .withInt("gold", data.data.rewardCoins)
          .withBoolean("adAward", true)
          .withString("nextAdAward", nextwatchMsg)
          .navigation();
    }

  }

  @Override
  public void onAdClickReport(boolean success) {
    // The success flag is ignored: a reward video is requested and this dialog finishes at once.
    // Closing the video later calls queryNextAwardInfo on the presenter.
    new TTAdHelper().loadRewardAd(this, "YOUR_AD_CODE_ID", "type_coins", 1, new TTAdHelper.VideoAdListener() {
      @Override
      public void onVideoComplete() {

      }

      @Override
      public void onVideoClose() {
        mAdPresenter.queryNextAwardInfo();
      }
    });
    finish();
  }
}
