/*
 * Runs the home game screen: it sizes the entry tiles from the screen width, shows the user's
 * avatar, balances and unread count, and fills the banner and marquee from presenter callbacks and
 * chat messages arriving over EventBus. The presenters are created in initData, then call back
 * through the IGameView, IBalanceView and IAdView methods below. Three looping animations (Lottie,
 * the light sweep across the tiles, and the award text fade) start on resume or when the tab
 * becomes visible, and stop on pause or when hidden. The isPrepared flag gates visibility-driven
 * starts until initView has finished. Clicks route to other screens by ARouter path.
 */
package com.dravitro.module.home.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.iview.IBalanceView;
import com.dravitro.common.presenter.BalancePresenter;
import com.dravitro.common.ui.base.LazyLoadFragment;
import com.dravitro.common.ui.widget.ClickScaleLayout;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.ui.widget.XScrollView;
import com.dravitro.common.utils.AudioHelper;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.common.utils.GpsUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.data.event.GetLocationEvent;
import com.dravitro.fl.helper.TTAdHelper;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.QueryRewardInfoResponse;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.DipPixelUtil;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.home.dialog.HomeVideoAlertDialog;
import com.dravitro.module.home.iView.IAdView;
import com.dravitro.module.home.iView.IGameView;
import com.dravitro.module.home.model.BannerModel;
import com.dravitro.module.home.presenter.AdPresenter;
import com.dravitro.module.home.presenter.GamePresenter;
import com.dravitro.module.home.response.QueryMarqueeResponse;
import com.dravitro.module.home.utils.ViewUtil;
import com.dravitro.module.home.widget.FlyView;
import com.dravitro.module.home.widget.MarqueeView;
import com.dravitro.module.home.widget.RadiusBackgroundSpan;
import com.dravitro.module.home.widget.banner.HomBannerView;
import com.dravitro.module.message.Constant;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.business.GroupBusiness;
import com.dravitro.module.message.business.MessageBusiness;
import com.dravitro.module.message.business.StrangerBusiness;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.model.Conversation;
import com.dravitro.module.message.model.GroupProfile;
import com.dravitro.module.message.model.ProfileSummary;
import com.dravitro.module.message.util.SummaryUtil;
import com.dravitro.module.message.widget.DragBadgeView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameFragment extends LazyLoadFragment implements IGameView, IBalanceView, StrangerBusiness.ProfileListener, IAdView {
    /**
     * Design-size constants in the same units as TOTAL_IMAGE_WIDTH; onLayout divides them to get
     * width fractions and aspect ratios, so only their ratios matter.
     */
    private static final float BANNER_HEIGHT= 90f;
    private static final float PLAY_IMAGE_HEIGHT =225f;
    private static final float PLAY_IMAGE_WIDTH =190f;
    private static final float MATCH_IMAGE_HEIGHT =108f;
    private static final float MATCH_IMAGE_WIDTH =131f;
    private static final float CLUB_IMAGE_HEIGHT =100f;
    private static final int TOTAL_IMAGE_WIDTH =330;
    /**
     * Request codes checked in onRequestPermissionsResult and onActivityResult to tell the
     * location permission result from the return from the location settings screen.
     */
    public static final int LOCATION_PERMSSION_CODE = 101;
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 102;

    /**
     * Views bound from the layout. Most methods assume they are set, but the stop helpers
     * null-check the animated ones because setUserVisibleHint can run before initView.
     */
    LinearLayout mTopTabLayout;
    FrameLayout mAreaDouLayout;
    ImageView mAreaDouDot;
    ShapeTextView mAreaDouText;
    ImageView mActImageView;
    ImageView mActDot;
    FrameLayout mScoreLayout;
    ShapeTextView mScoreText;
    RelativeLayout mMarqueeLayout;
    MarqueeView mMarqueeView;
    HomBannerView mBannerView;
    CircleImageView mUserHead;
    TextView mUserName;
    DragBadgeView mUnreadNumView;
    ImageView mAwardCoinImageView;
    ImageView mTaskImageView;
    ImageView mTaskDot;
    ImageView mRankImageView;
    ImageView mShareImageView;
    ImageView mShareDot;
    XScrollView mScrollView;
    ImageView mDouDot;
    ShapeTextView mDouText;
    ShapeTextView mCoinsText;
    FlyView mFlyView;
    ClickScaleLayout mPlayImageView;
    RelativeLayout mBtnLayout;
    ClickScaleLayout mMatchImageView;
    ClickScaleLayout mClubImageView;
    ClickScaleLayout mFriendImageView;
    ImageView mMatchLightImageView;
    ImageView mYuleLightImageView;
    ImageView mFriendLightImageView;
    ImageView mClubLightImageView;
    LottieAnimationView mPlayLottieImageView;
    TextView mNextAwardTextView;

    /**
     * Guards the light sweep chain: each tile's end callback starts the next tile only while this
     * is true, so clearing it ends the loop.
     */
    boolean isLightAnimShowing;//是否正在显示光环动画
    /**
     * Set in handleMsg to the peer of the message last shown, and passed to the chat dialog when a
     * club marquee is tapped.
     */
    private String currMarqueeIdentify;//当前正在显示走马灯消息的会话标识
    /**
     * Holds one of the labels chosen in handleMsg; onViewClicked compares it to choose which chat
     * tab to open.
     */
    private String currMarqueeType;//当前正在显示走马灯的类型 @see {marqueeTypeArray}
    /**
     * Parallel to msgTypeBackgroundColor: index martype - 1 gives a server marquee type's label
     * and badge colour, and index 0 is the fallback for out-of-range types.
     */
    private String[] marqueeTypeArray = new String[]{"系统","大厅","战队","好友","房间"};
    private int[] msgTypeBackgroundColor = new int[]{R.color.color_msg_type_sys,R.color.color_msg_type_home,
            R.color.color_msg_type_club,R.color.color_msg_type_friend,R.color.color_msg_type_room};
    private GamePresenter presenter;
    private BalancePresenter balancePresenter;
    private AdPresenter mAdPresenter;
    /**
     * Same order as the URL list handed to the banner, so a banner click position indexes straight
     * into this list.
     */
    private List<BannerModel> bannerList;//banner数据
    private boolean isShopOpen; //积分商城是否开启
    /**
     * Per-instance flag for the layout listener in scrollToClub; once true, later layout passes
     * stop forcing the scroll.
     */
    private boolean mIsScrollToClub;//初次进入是否滑动到公会入口处
    private static final String PREFERENCE_KEY_SCROLL_TO_CLUB = "scroll_to_club";
    /**
     * Set last in initView; until then setUserVisibleHint only runs the stop helpers, which
     * tolerate unbound views.
     */
    private boolean isPrepared; //是否初始化完成（初始化数据，view的创建...)
    //存放没有获取到昵称的消息 {@link handleMsg}
    private Map<String,TIMMessage> tempStrangerMsgMap = new HashMap<>();
    /**
     * Main-looper handler used only for the delayed award-animation restart, so stopAwardAnimation
     * can clear all of its pending work at once.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AnimatorSet mAwardAnimationSet;
    /**
     * Award text passed to the video dialog; onShowAdStatus sets it only when the source is 1, and
     * clears it otherwise.
     */
    private String mVideoAwardInfo;

    @Override
    public void initView(View view) {
        // Registers for the @Subscribe handlers and for stranger profile callbacks before any
        // animation starts, so events that arrive during setup are still handled.
        EventBus.getDefault().register(this); //注册EventBus
        StrangerBusiness.getInstance().registerProfileListener(this);
        mBannerView.setOnItemClickListener((bannerView, item, itemView, position) -> {
            // A position is used only if the current list has an entry for it: with 3 banners,
            // position 2 passes (3 >= 3) and position 3 is ignored.
            if(bannerList != null && bannerList.size() >= (position + 1)){
                bannerList.get(position).clickJumpActivity(getActivity());
                AudioHelper.playEffect("effect_click_entertainment.m4a");
            }
        });
        // Tile sizes are set before scrollToClub measures where the club tile sits, so the
        // visibility check sees the final layout.
        onLayout();
        scrollToClub();
        initLottieAnimation();
        initAwardAnimation();
        // Set after the animations are built, so showAwardAnimation and showLottieAnimation have
        // objects to start.
        isPrepared = true;
    }


    /**
     * 滚动到公会区域
     * 1.没有记录的，尝试触发滑动，
     * 1.1判断公会区域是否显示在可视范围
     * 1.2如果不在可视范围触发滚动到公会区域
     * 1.3保存：记录首次自动滑动到公会区域。
     * 2.有记录的，注册 {@link ViewTreeObserver#addOnGlobalLayoutListener} 监听器，在布局完成后滚动到公会区域
     */
    private void scrollToClub(){
       // The preference is set only after the first auto-scroll actually happens. If the club tile
       // was already visible, nothing is stored and this delayed path runs again on the next
       // launch.
       if(!PreferencesUtil.getBoolean(PREFERENCE_KEY_SCROLL_TO_CLUB,false)){//第1次
           mScrollView.postDelayed(new Runnable() {//延迟1s后滑动，解决小概率事件：滑动过程中某些动画还没结束，导致滑动距离以为控件位置发生变化...
               @Override
               public void run() {
                   if(!ViewUtil.isVisibleLocal(mClubImageView)){
                       // Scrolls so the top tab row sits at the top, which brings the club tile
                       // below it into view.
                       mScrollView.smoothScrollTo(0,mTopTabLayout.getTop());
                       PreferencesUtil.putBoolean(PREFERENCE_KEY_SCROLL_TO_CLUB,true);//记录首次自动滑动到公会区域。
                   }
               }
           },1000);
       }else{//第2次以上
           // The listener is not removed, so it fires on every layout pass; mIsScrollToClub keeps
           // it from scrolling again after one success.
           mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
               @Override
               public void onGlobalLayout() {
                    if (!mIsScrollToClub) {
                        if(!ViewUtil.isVisibleLocal(mClubImageView)){ //公会图层不在可视区才执行滑动
                            mScrollView.scrollTo(0,mTopTabLayout.getTop());
                            // scrollTo may do nothing if layout has not settled yet; comparing
                            // scrollY with the target makes later layout passes retry until the
                            // scroll sticks.
                            if(mScrollView.getScrollY() == mTopTabLayout.getTop()){ //仅当已滑动时才记录（因为存在setContentView时布局树未初始化成功，滑动方法执行无效的情况）
                                mIsScrollToClub = true;
                            }
                        }
                    }
               }
           });
       }
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_game;
    }

    @Override
    public void initData() {
        // The balance presenter is created before initUserInfo runs, because that method calls
        // requestBalance on it.
        balancePresenter = new BalancePresenter(getActivity(), this);
        presenter = new GamePresenter(getActivity(), this, this);
        // Location permission results arrive in onRequestPermissionsResult, and a successful fix
        // comes back as a GetLocationEvent that re-requests the banner and game list.
        presenter.requestLocationPermissions();//定位
        presenter.queryIntegalShopSwitch();//积分商城是否开启
        presenter.queryMarquee();
        mAdPresenter = new AdPresenter(this);
        initUserInfo();
        presenter.requestBanner();
    }


    /**
     * Computes tile sizes from the screen width so the layout keeps the same proportions on any
     * device. Each width is a fraction of the available width, and each height follows that tile's
     * aspect ratio.
     */
    private void onLayout() {
        //计算比例
        int marginLeft = ((LinearLayout.LayoutParams) mBtnLayout.getLayoutParams()).leftMargin;
        // Example: a 1080 px screen with a 30 px side margin gives 1020 px of usable width.
        int screenWidth = ScreenUtil.getScreenWidth(App.getContext()) - marginLeft*2;//屏幕宽度-左右边距
        //娱乐
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayImageView.getLayoutParams();
        // With 1020 px: 1020 × 190/330 = 587.27, truncated to 587; height is 587 × 225/190 =
        // 695.1, truncated to 695.
        lp.width = (int) (screenWidth * (PLAY_IMAGE_WIDTH / TOTAL_IMAGE_WIDTH));
        lp.height = (int) (lp.width * (PLAY_IMAGE_HEIGHT / PLAY_IMAGE_WIDTH));
        //比赛
        lp = (RelativeLayout.LayoutParams) mMatchImageView.getLayoutParams();
        // With 1020 px: 1020 × 131/330 = 404.9, truncated to 404; height is 404 × 108/131 =
        // 333.07, truncated to 333. The friend tile below uses the same ratios.
        lp.width = (int) (screenWidth * (MATCH_IMAGE_WIDTH / TOTAL_IMAGE_WIDTH));
        lp.height = (int) (lp.width * (MATCH_IMAGE_HEIGHT / MATCH_IMAGE_WIDTH));
        //饭圈
        lp = (RelativeLayout.LayoutParams) mFriendImageView.getLayoutParams();
        lp.width = (int) (screenWidth * (MATCH_IMAGE_WIDTH / TOTAL_IMAGE_WIDTH));
        lp.height = (int) (lp.width * (MATCH_IMAGE_HEIGHT / MATCH_IMAGE_WIDTH));
        //公会
        lp = (RelativeLayout.LayoutParams) mClubImageView.getLayoutParams();
        lp.width = screenWidth;
        // The club tile spans the full width; with 1020 px its height is 1020 × 100/330 = 309.09,
        // truncated to 309.
        lp.height = (int) (lp.width * (CLUB_IMAGE_HEIGHT / TOTAL_IMAGE_WIDTH));

        // On KITKAT and later, the scroll view's top margin grows by the status bar height so
        // content starts below the bar. Because it adds to the existing margin, running this twice
        // on the same params would shift it twice.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            ((ViewGroup.MarginLayoutParams)mScrollView.getLayoutParams()).topMargin += StatusBarUtil.getStatusBarHeight(getActivity());
        }

        //左右边距各10dp
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mTopTabLayout.getLayoutParams();
        // Uses the full screen width minus 10 dp on each side. If 10 dp is 30 px on a 1080 px
        // screen, that is 1020 × 0.1764706 = 180 px.
        lp1.height = (int) ((ScreenUtil.getScreenWidth(App.getContext()) - DipPixelUtil.dip2px(App.getContext(),10)*2)*0.1764706f);

        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) mTaskImageView.getLayoutParams();
        // The four top buttons share one width; with 1020 px that is 1020 × 0.22352941 = 228, and
        // the height is 228 × 0.7894737 = 180.
        lp2.width = (int) ((ScreenUtil.getScreenWidth(App.getContext()) - DipPixelUtil.dip2px(App.getContext(),10)*2)*0.22352941f);
        lp2.height = (int) (lp2.width *0.7894737f);

        FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) mRankImageView.getLayoutParams();
        lp3.width = (int) ((ScreenUtil.getScreenWidth(App.getContext()) - DipPixelUtil.dip2px(App.getContext(),10)*2)*0.22352941f);
        // Heights for the rank, activity and share buttons reuse lp2.width, which holds the same
        // value as their own width.
        lp3.height = (int) (lp2.width *0.7894737f);

        FrameLayout.LayoutParams lp4 = (FrameLayout.LayoutParams) mActImageView.getLayoutParams();
        lp4.width = (int) ((ScreenUtil.getScreenWidth(App.getContext()) - DipPixelUtil.dip2px(App.getContext(),10)*2)*0.22352941f);
        lp4.height = (int) (lp2.width *0.7894737f);

        FrameLayout.LayoutParams lp5 = (FrameLayout.LayoutParams) mShareImageView.getLayoutParams();
        lp5.width = (int) ((ScreenUtil.getScreenWidth(App.getContext()) - DipPixelUtil.dip2px(App.getContext(),10)*2)*0.22352941f);
        lp5.height = (int) (lp2.width *0.7894737f);
    }


    private void initLottieAnimation(){
        // Only configures the Lottie view; playback starts in showLottieAnimation when the
        // fragment is shown.
        mPlayLottieImageView.setAnimation("yulechang.json");
        mPlayLottieImageView.loop(true);
        mPlayLottieImageView.useHardwareAcceleration(true);
    }

    private void showLottieAnimation(){
        // The isAnimating checks keep repeated resume or visibility calls from restarting or
        // double-pausing the loop; the null check covers calls made before the view is bound.
        if(mPlayLottieImageView != null && !mPlayLottieImageView.isAnimating()){
            mPlayLottieImageView.playAnimation();
        }
    }

    private void stopLottieAnimation(){
        if(mPlayLottieImageView != null && mPlayLottieImageView.isAnimating()){
            mPlayLottieImageView.pauseAnimation();
        }
    }

    private void startFlyAnimation(){
        // Starts 100 ms later rather than immediately, giving the view time to be laid out after
        // resume.
        mFlyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFlyView.startFlyAnimation();
            }
        },100);
    }

    private void stopFlyAnimation(){
        mFlyView.stopFlyAnimation();
    }

    /**
     * Calling this again while the sweep is running does nothing, so onResume and
     * setUserVisibleHint can both call it. Otherwise any leftover tile animations are cleared
     * first, and a new cycle starts from the entertainment tile.
     */
    private void startLightAnimation(){
        if(isLightAnimShowing){
            return;
        }else{
            // stopLightAnimation sets the flag to false, so the flag is set back to true only
            // after the new chain has started.
            stopLightAnimation();
            startYuleLightAnimation();
            isLightAnimShowing = true;
        }

    }

    /**
     * Starts one link of the sweep loop: entertainment, then match, friend and club, and back to
     * entertainment. Each tile's end callback starts the next tile only while isLightAnimShowing
     * holds.
     */
    private void startYuleLightAnimation(){
        TranslateAnimation translateAnimation  = (TranslateAnimation) AnimationUtils.loadAnimation(App.getContext(),R.anim.anim_light_translate);
        mYuleLightImageView.startAnimation(translateAnimation);
        // The listener is attached after startAnimation, which still works because a view
        // animation only starts on the next drawn frame.
        translateAnimation .setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(isLightAnimShowing){
                    startMatchLightAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startMatchLightAnimation(){
        TranslateAnimation translateAnimation  = (TranslateAnimation) AnimationUtils.loadAnimation(App.getContext(),R.anim.anim_light_translate);
        mMatchLightImageView.startAnimation(translateAnimation);
        translateAnimation .setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(isLightAnimShowing){
                    startFriendLightAnimation();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startFriendLightAnimation(){
        TranslateAnimation translateAnimation  = (TranslateAnimation) AnimationUtils.loadAnimation(App.getContext(),R.anim.anim_light_translate);
        mFriendLightImageView.startAnimation(translateAnimation);
        translateAnimation .setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(isLightAnimShowing){
                    startClubLightAnimation();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startClubLightAnimation(){
        // The club tile is full-width, so it uses a separate translate resource from the three
        // smaller tiles.
        TranslateAnimation translateAnimation  = (TranslateAnimation) AnimationUtils.loadAnimation(App.getContext(),R.anim.anim_light_translate_club);
        mClubLightImageView.startAnimation(translateAnimation);
        translateAnimation .setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(isLightAnimShowing){
                    startYuleLightAnimation();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The flag is cleared before the views' animations are cleared, so any end callback that runs
     * during clearing sees false and does not start the next tile.
     */
    private void stopLightAnimation(){
        isLightAnimShowing = false;
        if(mYuleLightImageView != null){
            mYuleLightImageView.clearAnimation();
        }
        if(mMatchLightImageView != null){
            mMatchLightImageView.clearAnimation();
        }
        if(mFriendLightImageView != null){
            mFriendLightImageView.clearAnimation();
        }
        if(mClubLightImageView != null){
            mClubLightImageView.clearAnimation();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes can arrive before initView; without isPrepared, this would start
        // animations on views that are not yet built. Every other case, including becoming hidden,
        // falls through to the null-tolerant stop helpers.
        if(isPrepared && isVisibleToUser){
            showLottieAnimation();
            startLightAnimation();
            showAwardAnimation();
        }else{
            stopLottieAnimation();
            stopLightAnimation();
            stopAwardAnimation();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the profile, balance, banner and game list each time the fragment resumes, and
        // restarts every animation that onPause stopped.
        initUserInfo();
        presenter.requestBanner();
        presenter.requestGameList();
        mBannerView.startAutoPlay();
        showLottieAnimation();
        startFlyAnimation();
        startLightAnimation();
        showAwardAnimation();
        // Recounts unread chat messages here, since message_unread_num events sent while paused
        // may not have updated the badge.
        showUnReadNum();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerView.stopAutoPlay();
        stopLottieAnimation();
        stopFlyAnimation();
        stopLightAnimation();
        stopAwardAnimation();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Refreshes data and banner autoplay when the lazy-load base class reports a visibility
        // change; the animations are handled separately in setUserVisibleHint and the lifecycle
        // methods.
        super.onFragmentVisibleChange(isVisible);
        if(isVisible) {
            initUserInfo();
            presenter.requestBanner();
            presenter.requestGameList();
            mBannerView.startAutoPlay();
        } else {
            mBannerView.stopAutoPlay();
        }
    }

    /**
     * 初始化用户信息
     */
    public void initUserInfo() {
        // Assumes a logged-in user: the user info is read without a null check, and the avatar and
        // nickname come from it.
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        Glide.with(GameFragment.this)
                .load(ImageManager.getFullPath(userInfo.headPic))
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.head_default_circle))
                .into(mUserHead);
        mUserName.setText(userInfo.nickName);
        // The result comes back through onUpdateBalance.
        balancePresenter.requestBalance();
    }

    /**
     * EventBus事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLocationEvent(GetLocationEvent event) {
        // Only a successful event (code 1) that carries city info triggers a reload, so the banner
        // and game list can be refreshed for the new location.
        if(event.code == 1 && event.cityInfo != null) {
            presenter.requestBanner();
            presenter.requestGameList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        // Maps the string tag to a small code: 0 and 1 reload the balance, 2 handles a chat
        // message for the marquee, and 3 refreshes the unread badge. Unknown tags stay at -1 and
        // do nothing.
        int tag = -1;
        switch (event.tag) {
            case "recharge_success":
                tag = 1;
                break;
            case "new_user_gift":
                tag = 0;
                break;
            case "new_message":
                tag = 2;
                break;
            case "message_unread_num":
                tag = 3;
        }
        switch (tag) {
            case 0:
            case 1:
                balancePresenter.requestBalance();
                break;
            case 2://新消息(可能是，俱乐部、好友，也有可能是系统消息)
                // Anything other than a TIMMessage only shows a toast with its class name, and is
                // not processed further.
                if(!(event.event instanceof TIMMessage)){
                    Toast.makeText(getActivity(),event.event.getClass().getSimpleName(),Toast.LENGTH_SHORT).show();
                    return;
                }
                TIMMessage msg = (TIMMessage) event.event;
                if(isMessageDelete(msg)){//如果是俱乐部消息并且已被本地删除，那么不展示
                    return;
                }
                // A group message is dropped if its group profile is not cached or the group type
                // is Private, so only public groups reach the marquee.
                if( TIMConversationType.Group == msg.getConversation().getType()){
                    GroupProfile profile = GroupBusiness.getInstance().getGroupProfile(msg.getConversation().getPeer());
                    if(profile == null){
                        return;
                    }
                    if("Private".equals(profile.getProfile().getGroupType())){//私有群组不展示
                        return;
                    }
                }

                String nickname = "";
                // Messages from the two service senders skip the nickname lookup, so their
                // nickname stays empty and they are parked in tempStrangerMsgMap by the check
                // below.
                if(!"admin".equals(msg.getSender())
                        && !"@TIM#SYSTEM".equals(msg.getSender())
                        ) {
                    // Tries the profile attached to the message first, then the cached profile
                    // summary for the sender.
                    if(msg.getSenderProfile() != null) {
                        nickname = msg.getSenderProfile().getNickName();
                    }
                    if(TextUtils.isEmpty(nickname)) {
                        ProfileSummary conv = MessageBusiness.getUserProfile(msg.getSender());
                        if(conv != null) {
                            nickname = conv.getName();
                        }
                    }
                }
                if(TextUtils.isEmpty(nickname)) {
                    // Parks the message until StrangerBusiness reports this sender's profile
                    // through refreshUserProfile.
                    tempStrangerMsgMap.put(msg.getSender(),msg);
                    return;  //用户昵称为空,有可能为陌生人(需要去请求个人资料)
                }
                handleMsg(msg,nickname);
                break;
            case 3:
                showUnReadNum();
                break;
        }
    }


    /**
     * True only for a club group message (any group other than the lobby) whose timestamp is at or
     * before the stored local-delete mark for that group. With no stored mark, the default of 0
     * lets any message with a positive timestamp through.
     */
    private boolean isMessageDelete(TIMMessage msg) {
        return TIMConversationType.Group == msg.getConversation().getType()  //俱乐部
                && !Constant.getHomeIdentify().equals(msg.getConversation().getPeer()) //大厅消息不判断
                && msg.timestamp() <= PreferencesUtil.getLong("CLUB_LOCAL_MSG_DELETE_FLAG_" + msg.getConversation().getPeer(),0);
    }

    /**
     * Builds the marquee line as a badged type label, a coloured sender name and the message
     * summary, then plays it once. The current type and peer are recorded before the block check,
     * so a tap afterwards still uses them even if the message was not shown.
     */
    private void handleMsg(TIMMessage msg,String nickname) {
        String identify = msg.getConversation().getPeer();
        String marqueeType;//走马灯类型
        // Group messages are lobby or club by peer, a C2C message from the system peer is system,
        // and everything else counts as friend.
        if(TIMConversationType.Group == msg.getConversation().getType()) {
            if(Constant.getHomeIdentify().equals(identify)) {
                marqueeType ="大厅";
            } else {
                marqueeType = "战队";
            }
        } else if(TIMConversationType.C2C == msg.getConversation().getType()
                && "FlSysMsg".equals(identify)) {
            marqueeType = "系统";
        } else {
            marqueeType = "好友";
        }
        currMarqueeType = marqueeType;
        currMarqueeIdentify = msg.getConversation().getPeer();
        String type = " " + marqueeType + " ";
        String name = " [" + StringUtil.subString(nickname) + "]: ";
        // System-peer messages show only the badge and summary, with no sender name, and always
        // use the system badge colour.
        if("FlSysMsg".equals(msg.getConversation().getPeer())) {
            String tips = type + " " + Html.fromHtml(SummaryUtil.getSummary(msg, ""));
            // The label starts the string, so it starts at 0; for " 系统 " it ends at index 4.
            int maxStartIndex = tips.indexOf(type);
            int maxEndIndex = tips.indexOf(type) + type.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(tips);
            int color = mActivity.getResources().getColor(R.color.color_msg_type_sys);
            builder.setSpan(new RadiusBackgroundSpan(color,8),maxStartIndex,maxEndIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMarqueeView.startOneShot(builder);
        } else {
            // Custom tip messages are not shown, but currMarqueeType and currMarqueeIdentify have
            // already been updated above.
            if(shouldBlock(msg)) return;
            String msgContent = type
                    + name
                    + Html.fromHtml(SummaryUtil.getSummary(msg, ""));
            // Example: with type " 好友 " (4 chars) and name " [x]: " (6 chars), the badge covers
            // 0–4 and the sender colour covers 4–10, because the label always leads the string.
            int topicStartIndex = msgContent.indexOf(type);
            int topicEndIndex = msgContent.indexOf(type) + type.length();
            int fromStartIndex = msgContent.indexOf(name);
            int fromEndIndex = msgContent.indexOf(name) + name.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(msgContent);
            builder.setSpan(new RadiusBackgroundSpan(getMsgTypeBackgroundColor(msg),8), topicStartIndex, topicEndIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // EXCLUSIVE_INCLUSIVE lets the sender colour spread to text inserted right after the
            // name.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_msg_from)), fromStartIndex, fromEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mMarqueeView.startOneShot(builder);
        }
    }


    /**
     * 判断是否不需要展示到走马灯上
     * {@link this#handleMsg}
     * @param msg 消息
     */
    private boolean shouldBlock(TIMMessage msg) {
        return SummaryUtil.isCusTip(msg);
    }

    /**
     * 获取未读消息数量
     */
    private int getUnReadNum() {
        // Counts unread messages only in one-to-one conversations whose latest message is present
        // and not a custom tip; group conversations are never counted.
        List<Conversation> conversationList = ConversationBusiness.getInstance().getConversationList();
        if(conversationList.size() == 0) return 0;
        int num = 0;
        for(int i = 0; i < conversationList.size(); i++) {
            Conversation conversation = conversationList.get(i);
            if( TIMConversationType.C2C == conversation.getType()) {
                TIMMessage msg = conversation.getMessage();
                if(msg != null && !shouldBlock(msg)) {
                    num += conversation.getUnReadNum();
                }
            }
        }
        return num;
    }

    /**
     * 刷新用户昵称（陌生人，会走这里回调)
     */
    @Override
    public void refreshUserProfile(TIMUserProfile timUserProfile) {
        // Profile callbacks may come off the main thread, so the map is read and the marquee
        // updated on the UI thread. Only the latest parked message per sender is shown, and then
        // its entry is removed.
        getActivity().runOnUiThread(() -> {
            TIMMessage msg = tempStrangerMsgMap.get(timUserProfile.getIdentifier());
            if(msg != null){
                handleMsg(msg,timUserProfile.getNickName());
                tempStrangerMsgMap.remove(timUserProfile.getIdentifier());
            }
        });
    }

    /**
     * 显示未读消息数量
     */
    private void showUnReadNum() {
        int unReadNum = getUnReadNum();
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the count is zero.
        mUnreadNumView.setVisibility(unReadNum > 0 ? View.VISIBLE : View.INVISIBLE);
        mUnreadNumView.setText(String.valueOf(unReadNum));
    }

    @Override
    public void onUpdateBalance(int douCount, int areaDouCount, int coinsCount, int douScoreBalance, boolean newSignUs, int shareFriendNum) {
        mDouText.setText(BusinessUtil.formatNumOverWan(douCount));
        // A negative areaDouCount switches the header from the area balance to the score balance.
        // For example, -1 hides the area layout and shows douScoreBalance, while 0 shows the area
        // layout reading zero.
        if(areaDouCount >= 0) {
            mAreaDouLayout.setVisibility(View.VISIBLE);
            mAreaDouText.setText(BusinessUtil.formatNumOverWan(areaDouCount));
            mScoreLayout.setVisibility(View.GONE);
        } else {
            mAreaDouLayout.setVisibility(View.GONE);
            mScoreLayout.setVisibility(View.VISIBLE);
            mScoreText.setText(BusinessUtil.formatNumOverWan(douScoreBalance));
        }
        mCoinsText.setText(BusinessUtil.formatNumOverWan(coinsCount));
        // The sign dot next to the main balance follows newSignUs; tapping a balance hides it in
        // onViewClicked.
        mDouDot.setVisibility(newSignUs ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowSignTaskRedDot(boolean canSign, boolean canGetTaskAward, boolean canRechargeDouAward, boolean canRechargeCoinAward, boolean canShareAward) {
        mTaskDot.setVisibility(canGetTaskAward ? View.VISIBLE : View.GONE);
        mShareDot.setVisibility(canShareAward ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdateBanner(List<BannerModel> bannerList) {
        // Kept so the banner click listener can map a position back to its model; URLs are added
        // in the same order.
        this.bannerList = bannerList;
        List<String> bannerUrlList = new ArrayList<>();
        for(BannerModel bannerModel : bannerList) {
            bannerUrlList.add(bannerModel.getImg());
        }
        mBannerView.setData(bannerUrlList,null);
        // Images load with a rounded, center-cropped style; the placeholder colour is also used
        // when a load fails.
        mBannerView.loadImage((view, path, imageView, position) -> Glide.with(getActivity()).load(path).apply(new RequestOptions().placeholder(R.color.color_3c4156).transforms(new CenterCrop(),new RoundedCorners(15)).error(R.color.color_3c4156)).into((ImageView) imageView));
    }

    @Override
    public void onGetGameType(String gameType) {
        TransitionActivity.startActivity(getActivity());
    }

    @Override
    public void onQueryShopSwitch(boolean isOn) {
        // Read when the score layout is tapped; while it is false, that tap does nothing.
        isShopOpen = isOn;
    }

    @Override
    public void onQueryMarquee(List<QueryMarqueeResponse.MarqueeInfo> marqueeList) {
        // Each server entry becomes a badged line using its martype for both the label and the
        // colour. A null list results in an empty list being passed to the marquee.
        List<Spannable> spannableList = new ArrayList<>();
        if (null != marqueeList){
            for (QueryMarqueeResponse.MarqueeInfo marqueeInfo : marqueeList){
                String type = " " + getMarqueeTypeName(marqueeInfo.martype) + " ";
                String name = " [" + StringUtil.subString(marqueeInfo.title) + "]: ";
                String msgContent = type
                        + name
                        + marqueeInfo.content;
                int topicStartIndex = msgContent.indexOf(type);
                int topicEndIndex = msgContent.indexOf(type) + type.length();
                int fromStartIndex = msgContent.indexOf(name);
                int fromEndIndex = msgContent.indexOf(name) + name.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(msgContent);
                builder.setSpan(new RadiusBackgroundSpan(getMsgTypeBackgroundColor(marqueeInfo.martype),8), topicStartIndex, topicEndIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_msg_from)), fromStartIndex, fromEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableList.add(builder);
            }
        }
        mMarqueeView.startWithList(spannableList,false);
    }

    @Override
    public void onShowAdStatus(int from, String awardInfo) {
        // Only source 1 carries award text for the video dialog; any other source clears it, so
        // the dialog gets null.
        if (from == 1){
            mVideoAwardInfo = awardInfo;
        }else {
            mVideoAwardInfo = null;
        }
    }

    /**
     * Builds the award text pulse: a 300 ms fade-in, then a 1200 ms fade-out. after(6000) adds a
     * 6000 ms delay that starts together with the fade-in, and the fade-out waits for both, so it
     * begins at 6000 ms and the set ends at 7200 ms.
     */
    private void initAwardAnimation(){
        ObjectAnimator fadeInOfAwardAnimation = ObjectAnimator.ofFloat(mNextAwardTextView, "alpha", 0f, 1f).setDuration(300);
        ObjectAnimator fadeOutOfAwardAnimation = ObjectAnimator.ofFloat(mNextAwardTextView, "alpha", 1f, 0f).setDuration(2400/2);
        mAwardAnimationSet = new AnimatorSet();
        mAwardAnimationSet.play(fadeOutOfAwardAnimation).after(6000).after(fadeInOfAwardAnimation);
        mAwardAnimationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarts the set 2000 ms after it ends, on mHandler so stopAwardAnimation can
                // cancel the pending restart.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAwardAnimation();
                    }
                },2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    private void showAwardAnimation(){
        // isStarted stays true during the fade-out's delay, so repeated resume or visibility calls
        // do not restart a cycle already in progress.
        if(mAwardAnimationSet != null && !mAwardAnimationSet.isStarted()){
            mAwardAnimationSet.start();
        }
    }

    private void stopAwardAnimation(){
        // cancel also ends the set, which runs onAnimationEnd and posts a restart. Clearing the
        // handler after cancel removes that restart as well as any earlier one.
        if(mAwardAnimationSet != null && mAwardAnimationSet.isStarted()){
            mAwardAnimationSet.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_head:
                ((HomeActivity)getActivity()).selectTab(2);
                break;
            case R.id.task_btn:
            case R.id.task_layout:
                ARouter.getInstance().build("/task/task").navigation();
                AudioHelper.playEffect("effect_click_entertainment.m4a");
                break;
            case R.id.share_btn:
            case R.id.share_layout:
                ARouter.getInstance().build(Uri.parse("/home/homeInvite")).navigation();
                AudioHelper.playEffect("effect_click_entertainment.m4a");
                break;
            case R.id.rank_btn:
            case R.id.rank_layout:
                ARouter.getInstance().build("/game/gameRank")
                        .withString("rankDateType", "days")
                        .withBoolean("from_home_join", true)
                        .navigation();
                AudioHelper.playEffect("effect_click_entertainment.m4a");
                break;
            case R.id.dou_layout:
            case R.id.area_dou_layout:
                // Opening either recharge page hides both balance dots; the query parameter picks
                // the page's first tab (0 or 1).
                mAreaDouDot.setVisibility(View.GONE);
                mDouDot.setVisibility(View.GONE);
                ARouter.getInstance().build(Uri.parse("/pay/recharge?defaultShowType=0")).navigation();
                break;
            case R.id.coins_layout:
                mAreaDouDot.setVisibility(View.GONE);
                mDouDot.setVisibility(View.GONE);
                ARouter.getInstance().build(Uri.parse("/pay/recharge?defaultShowType=1")).navigation();
                break;
            case R.id.score_layout:
                // Does nothing until onQueryShopSwitch has reported the shop as open.
                if(isShopOpen){
                    ARouter.getInstance().build("/shop/store").navigation();
                }
                break;
            case R.id.marqueeView:
                // Disables both marquee targets for 1000 ms so a quick double tap cannot open the
                // chat dialog twice.
                mMarqueeLayout.setClickable(false);
                mMarqueeView.setClickable(false);
                mMarqueeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMarqueeLayout.setClickable(true);
                        mMarqueeView.setClickable(true);
                    }
                }, 1000);
                // Club lines open the club tab on the recorded conversation, friend lines open the
                // friend tab, and any other type (or none yet) opens the default tab.
                if(!TextUtils.isEmpty(currMarqueeType) && "战队".equals(currMarqueeType)){//如果走马灯类型：战队
                    showChatDialog("club", currMarqueeIdentify);//底导航-展示-》俱乐部
                }else if(!TextUtils.isEmpty(currMarqueeType) && "好友".equals(currMarqueeType)){//如果走马灯类型：走马灯好友
                    showChatDialog("friend");//底导航-展示-》饭圈
                }else{
                    showChatDialog("dating"); //底导航-展示-》消息
                }
                break;
            case R.id.layout_marquee:
                mMarqueeLayout.setClickable(false);
                mMarqueeView.setClickable(false);
                mMarqueeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMarqueeLayout.setClickable(true);
                        mMarqueeView.setClickable(true);
                    }
                }, 1000);
                showChatDialog("dating"); //底导航-展示-》消息
                break;
            case R.id.iv_play:
                ARouter.getInstance().build(Uri.parse("/game/entertainmentGame")).navigation(); //娱乐
                AudioHelper.playEffect("effect_click_entertainment.m4a");
                break;
            case R.id.iv_match:
                ARouter.getInstance().build("/match/matchGame").navigation(); //比赛
                AudioHelper.playEffect("effect_click_entertainment.m4a");
                break;
            case R.id.iv_club: //公会列表
                ARouter.getInstance().build("/club/clubList").navigation();
                AudioHelper.playEffect("effect_click_entertainment.m4a");
                break;
            case R.id.iv_friend: //饭圈
                ARouter.getInstance().build(Uri.parse("/game/friendGame")).navigation();
                AudioHelper.playEffect("effect_click_entertainment.m4a");
                break;
            case R.id.act_btn:
            case R.id.act_layout:
                // Confirming the dialog reports an ad click, and the result comes back through
                // onAdClickReport, which loads the reward video.
                new HomeVideoAlertDialog(getActivity(), mVideoAwardInfo, new HomeVideoAlertDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        mAdPresenter.adClick("type_coins");
                    }
                }).show();
                break;
            default:
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMSSION_CODE:
                // Location counts as granted only if no result is PERMISSION_DENIED.
                boolean granted = true;
                for(int grantResult : grantResults) {
                    if(grantResult == PackageManager.PERMISSION_DENIED) {
                        granted = false;
                        break;
                    }
                }
                if(granted) {
                    // With permission but location services off, the user is sent to system
                    // location settings, and onActivityResult retries after they return.
                    if(!GpsUtil.isOPen(App.getContext())) { //GPS未开启，跳转到定位设置页
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_SETTINGS);
                    } else {
                        presenter.initLocation();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOCATION_SETTINGS:
                // Initializes location only if the user actually turned location on; otherwise it
                // stays off until the next request.
                if(GpsUtil.isOPen(App.getContext())) {
                    presenter.initLocation();
                }
                break;
        }
    }

    private void showChatDialog(String defaultTab,String identify) {
        // Storage permissions are requested every time; RxPermissions emits true only when both
        // are granted, and then the dialog opens on the given tab and conversation.
        RxPermissions rxPermission = new RxPermissions(getActivity());
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if(granted) {
                            ARouter.getInstance().build("/message/chatdialog")
                                    .withString("defaultTab", defaultTab)
                                    .withString("defaultIdentify",identify)
                                    .navigation();
                        } else {
                            Toast.makeText(App.getContext(),"请在设置中开启应用的存储权限",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 打开聊天弹窗，不指定会话
     */
    private void showChatDialog(String defaultTab){
        // A null identify opens the tab without preselecting a conversation.
        showChatDialog(defaultTab,null);
    }

    /**
     * 获取Marquee type 名称
     * {@link QueryMarqueeResponse.MarqueeInfo} 的 martype，从1开始。所以和 marqueeTypeArray 是错位的。
     * 例如 martype=1（系统)
     *     martype=2（大厅）
     *     martype=3（战队)
     *     martype=4（好友)
     *     martype=5 (房间)
     * @param martype 走马灯类型
     * @return 类型名称，超出范围时返回"系统"
     */
    public String getMarqueeTypeName(int martype){
        // Shifts the 1-based server type onto the 0-based array: martype 3 reads index 2, while 0
        // or 6 falls back to index 0.
        if(martype < 1 || martype > marqueeTypeArray.length) return marqueeTypeArray[0];
        return marqueeTypeArray[martype-1];
    }

    /**
     * 获取Marquee平台消息背景颜色
     * {@link QueryMarqueeResponse.MarqueeInfo} 的 martype，从1开始。所以和 msgTypeBackgroundColor 是错位的。
     * 例如 martype=1（系统)
     *     martype=2（大厅）
     *     martype=3（战队)
     *     martype=4（好友)
     *     martype=5 (房间)
     * @param martype 走马灯类型
     * @return 背景颜色，超出范围时返回系统消息颜色
     */
    public int getMsgTypeBackgroundColor(int martype){
        // Bounded by marqueeTypeArray's length, which matches the colour array, so martype 5 reads
        // the last colour and anything outside 1–5 falls back to the first.
        if(martype < 1 || martype > marqueeTypeArray.length) return  mActivity.getResources().getColor(msgTypeBackgroundColor[0]);
        return mActivity.getResources().getColor(msgTypeBackgroundColor[martype-1]);
    }

    /**
     * 获取本地消息背景颜色
     * @param  msg 消息
     * @return 背景颜色
     */
    public int getMsgTypeBackgroundColor(TIMMessage msg){
        // Picks the badge colour from the conversation type: one-to-one uses the friend colour, a
        // group uses lobby or club by peer, and a System conversation uses the system colour. Any
        // other type falls back to the friend colour.
        TIMConversation conversation =  msg.getConversation();
        if(conversation.getType() == TIMConversationType.C2C){
            return mActivity.getResources().getColor(R.color.color_msg_type_friend);
        }else if(conversation.getType() == TIMConversationType.Group){
            String identify = msg.getConversation().getPeer();
            if(Constant.getHomeIdentify().equals(identify)) {
                return mActivity.getResources().getColor(R.color.color_msg_type_home);
            }else{
                return mActivity.getResources().getColor(R.color.color_msg_type_club);
            }
        }else if(conversation.getType() == TIMConversationType.System) {
            return mActivity.getResources().getColor(R.color.color_msg_type_sys);
        }
        return mActivity.getResources().getColor(R.color.color_msg_type_friend);
    }

    @Override
    public void OnQueryRewardInfo(boolean success, QueryRewardInfoResponse response) {
        // Nothing happens if the response or its data is missing. If no coins remain, a toast says
        // the reward is used up; otherwise the award screen opens with the coin amount.
        if (response != null && response.data != null){
            if (response.data.rewardCoins <=0){
                ToastUtils.showShortToast(App.getContext(),"今天奖励已经领取完毕");
            }else {
                String adAward = "";
                // A status of 0 passes empty next-award text; any other status passes the server's
                // watchmsg.
                if (response.data.status == 0){
                    adAward = "";
                }else {
                    adAward = response.data.watchmsg;
                }
                ARouter.getInstance().build(Uri.parse("/task/signAward"))
                        .withBoolean("showAnim",true)
                .withInt("gold",response.data.rewardCoins)
                .withBoolean("adAward",true)
                        .withString("nextAdAward",adAward)
                .navigation();
            }
        }
    }

    @Override
    public void onAdClickReport(boolean success) {
        // The reward video loads only after the click report succeeded. Closing it asks the
        // presenter for the next award info.
        if (success) {
            TTAdHelper ttAdHelper = new TTAdHelper();
            ttAdHelper.loadRewardAd(getActivity(), "YOUR_AD_CODE_ID", "type_coins", 1, new TTAdHelper.VideoAdListener() {
                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoClose() {
                    mAdPresenter.queryNextAwardInfo();
                }
            });
        }
    }
}
