/*
 * Binds the home game screen's views into a GameFragment and routes their taps to it. The
 * constructor looks up each required view in the inflated layout, stores most of them in the
 * fragment's fields, and attaches a debouncing click listener to 19 of them. Every listener calls
 * the same `onViewClicked` method, passing the tapped view. `unbind` reverses all of this exactly
 * once: it clears the fragment's view fields, then detaches each listener and drops the held
 * views.
 */
package com.dravitro.module.home.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dravitro.common.ui.widget.ClickScaleLayout;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.ui.widget.XScrollView;
import com.dravitro.fl.R;
import com.dravitro.module.home.widget.FlyView;
import com.dravitro.module.home.widget.MarqueeView;
import com.dravitro.module.home.widget.banner.HomBannerView;
import com.dravitro.module.message.widget.DragBadgeView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the fragment until `unbind` runs. A null `target` marks the binding as already cleared.
 */
public class GameFragment_ViewBinding implements Unbinder {
  private GameFragment target;

  /**
   * These hold the views that received click listeners, so `unbind` can detach them later. Ten of
   * them (`douLayoutClick` through `shareBtnClick`) exist only for this purpose, since the
   * fragment has no field for those views.
   */
  private View userHeadClick;
  private View areaDouLayoutClick;
  private View scoreLayoutClick;
  private View playClick;
  private View matchClick;
  private View friendClick;
  private View clubClick;
  private View marqueeLayoutClick;
  private View marqueeViewClick;
  private View douLayoutClick;
  private View coinsLayoutClick;
  private View taskLayoutClick;
  private View taskBtnClick;
  private View rankLayoutClick;
  private View rankBtnClick;
  private View actLayoutClick;
  private View actBtnClick;
  private View shareLayoutClick;
  private View shareBtnClick;

  /**
   * `source` must be the root of the inflated layout. Every lookup is required, so a layout
   * missing any of these ids, or holding a view of the wrong class, fails here with an exception.
   * The fragment's fields are assigned directly, so they cannot be private. When the constructor
   * finishes, all 36 fields are set and all 19 listeners are attached.
   */
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    // This local is reused for each clickable view in turn. It is copied into its own `...Click`
    // field before the next lookup overwrites it.
    View view;
    // `findRequiredViewAsType` finds the view and checks its class in one call. The quoted
    // description appears only in the error message when the view is missing or has the wrong
    // type.
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", HomBannerView.class);
    // Views that need both a field and a listener are fetched untyped first. Then `castView`
    // narrows the same instance for the field, while the untyped reference is kept for detaching
    // the listener.
    view = Utils.findRequiredView(source, R.id.user_head, "field 'mUserHead' and method 'onViewClicked'");
    target.mUserHead = Utils.castView(view, R.id.user_head, "field 'mUserHead'", CircleImageView.class);
    userHeadClick = view;
    // ButterKnife's `DebouncingOnClickListener` drops a click that arrives while an earlier
    // click's re-enable is still pending on the main thread. Double taps on any of these views
    // therefore reach `onViewClicked` only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All 19 click sources reach the same method. The view passed in is the only thing that
        // tells them apart.
        target.onViewClicked(v);
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mDouDot = Utils.findRequiredViewAsType(source, R.id.dou_dot, "field 'mDouDot'", ImageView.class);
    target.mAreaDouDot = Utils.findRequiredViewAsType(source, R.id.area_dou_dot, "field 'mAreaDouDot'", ImageView.class);
    target.mDouText = Utils.findRequiredViewAsType(source, R.id.dou_text, "field 'mDouText'", ShapeTextView.class);
    target.mAreaDouText = Utils.findRequiredViewAsType(source, R.id.area_dou_text, "field 'mAreaDouText'", ShapeTextView.class);
    view = Utils.findRequiredView(source, R.id.area_dou_layout, "field 'mAreaDouLayout' and method 'onViewClicked'");
    target.mAreaDouLayout = Utils.castView(view, R.id.area_dou_layout, "field 'mAreaDouLayout'", FrameLayout.class);
    areaDouLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCoinsText = Utils.findRequiredViewAsType(source, R.id.coins_text, "field 'mCoinsText'", ShapeTextView.class);
    target.mTaskDot = Utils.findRequiredViewAsType(source, R.id.task_dot, "field 'mTaskDot'", ImageView.class);
    target.mActDot = Utils.findRequiredViewAsType(source, R.id.act_dot, "field 'mActDot'", ImageView.class);
    target.mShareDot = Utils.findRequiredViewAsType(source, R.id.share_dot, "field 'mShareDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.score_layout, "field 'mScoreLayout' and method 'onViewClicked'");
    target.mScoreLayout = Utils.castView(view, R.id.score_layout, "field 'mScoreLayout'", FrameLayout.class);
    scoreLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mScoreText = Utils.findRequiredViewAsType(source, R.id.score_text, "field 'mScoreText'", ShapeTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayImageView' and method 'onViewClicked'");
    // The play, match, friend and club entries are cast to `ClickScaleLayout`, not `ImageView`, so
    // the layout must declare them with that class.
    target.mPlayImageView = Utils.castView(view, R.id.iv_play, "field 'mPlayImageView'", ClickScaleLayout.class);
    playClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_match, "field 'mMatchImageView' and method 'onViewClicked'");
    target.mMatchImageView = Utils.castView(view, R.id.iv_match, "field 'mMatchImageView'", ClickScaleLayout.class);
    matchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_friend, "field 'mFriendImageView' and method 'onViewClicked'");
    target.mFriendImageView = Utils.castView(view, R.id.iv_friend, "field 'mFriendImageView'", ClickScaleLayout.class);
    friendClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_club, "field 'mClubImageView' and method 'onViewClicked'");
    target.mClubImageView = Utils.castView(view, R.id.iv_club, "field 'mClubImageView'", ClickScaleLayout.class);
    clubClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'mBtnLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_marquee, "field 'mMarqueeLayout' and method 'onViewClicked'");
    target.mMarqueeLayout = Utils.castView(view, R.id.layout_marquee, "field 'mMarqueeLayout'", RelativeLayout.class);
    marqueeLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.marqueeView, "field 'mMarqueeView' and method 'onViewClicked'");
    target.mMarqueeView = Utils.castView(view, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
    marqueeViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.layout_scrollview, "field 'mScrollView'", XScrollView.class);
    target.mTopTabLayout = Utils.findRequiredViewAsType(source, R.id.layout_top_tab, "field 'mTopTabLayout'", LinearLayout.class);
    target.mUnreadNumView = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'mUnreadNumView'", DragBadgeView.class);
    target.mPlayLottieImageView = Utils.findRequiredViewAsType(source, R.id.iv_lottie_play, "field 'mPlayLottieImageView'", LottieAnimationView.class);
    target.mFlyView = Utils.findRequiredViewAsType(source, R.id.flyview, "field 'mFlyView'", FlyView.class);
    target.mRankImageView = Utils.findRequiredViewAsType(source, R.id.iv_home_rank, "field 'mRankImageView'", ImageView.class);
    target.mTaskImageView = Utils.findRequiredViewAsType(source, R.id.iv_home_task, "field 'mTaskImageView'", ImageView.class);
    target.mActImageView = Utils.findRequiredViewAsType(source, R.id.iv_home_act, "field 'mActImageView'", ImageView.class);
    target.mShareImageView = Utils.findRequiredViewAsType(source, R.id.iv_home_share, "field 'mShareImageView'", ImageView.class);
    target.mNextAwardTextView = Utils.findRequiredViewAsType(source, R.id.tv_next_award, "field 'mNextAwardTextView'", TextView.class);
    target.mAwardCoinImageView = Utils.findRequiredViewAsType(source, R.id.iv_award_coin, "field 'mAwardCoinImageView'", ImageView.class);
    target.mYuleLightImageView = Utils.findRequiredViewAsType(source, R.id.iv_light_yulechang, "field 'mYuleLightImageView'", ImageView.class);
    target.mMatchLightImageView = Utils.findRequiredViewAsType(source, R.id.iv_light_match, "field 'mMatchLightImageView'", ImageView.class);
    target.mFriendLightImageView = Utils.findRequiredViewAsType(source, R.id.iv_light_friend, "field 'mFriendLightImageView'", ImageView.class);
    target.mClubLightImageView = Utils.findRequiredViewAsType(source, R.id.iv_light_club, "field 'mClubLightImageView'", ImageView.class);
    // From here on, the views get a listener but no fragment field. The description mentions only
    // the method, and the view is kept solely in its `...Click` field.
    view = Utils.findRequiredView(source, R.id.dou_layout, "method 'onViewClicked'");
    douLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coins_layout, "method 'onViewClicked'");
    coinsLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_layout, "method 'onViewClicked'");
    taskLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_btn, "method 'onViewClicked'");
    taskBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_layout, "method 'onViewClicked'");
    rankLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_btn, "method 'onViewClicked'");
    rankBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_layout, "method 'onViewClicked'");
    actLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_btn, "method 'onViewClicked'");
    actBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_layout, "method 'onViewClicked'");
    shareLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onViewClicked'");
    shareBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once. A second call throws because `target` is already null.
   */
  @Override
  public void unbind() {
    // `target` is copied into a local before the field is nulled, so the clearing below still has
    // the fragment to work on.
    GameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // `target` is nulled first, so any later call to `unbind` hits the check above instead of
    // clearing things twice.
    this.target = null;

    // Clears all 36 view fields so the fragment no longer references the destroyed view tree.
    target.mBannerView = null;
    target.mUserHead = null;
    target.mUserName = null;
    target.mDouDot = null;
    target.mAreaDouDot = null;
    target.mDouText = null;
    target.mAreaDouText = null;
    target.mAreaDouLayout = null;
    target.mCoinsText = null;
    target.mTaskDot = null;
    target.mActDot = null;
    target.mShareDot = null;
    target.mScoreLayout = null;
    target.mScoreText = null;
    target.mPlayImageView = null;
    target.mMatchImageView = null;
    target.mFriendImageView = null;
    target.mClubImageView = null;
    target.mBtnLayout = null;
    target.mMarqueeLayout = null;
    target.mMarqueeView = null;
    target.mScrollView = null;
    target.mTopTabLayout = null;
    target.mUnreadNumView = null;
    target.mPlayLottieImageView = null;
    target.mFlyView = null;
    target.mRankImageView = null;
    target.mTaskImageView = null;
    target.mActImageView = null;
    target.mShareImageView = null;
    target.mNextAwardTextView = null;
    target.mAwardCoinImageView = null;
    target.mYuleLightImageView = null;
    target.mMatchLightImageView = null;
    target.mFriendLightImageView = null;
    target.mClubLightImageView = null;

    // Removing each listener releases the anonymous listener, which captures the fragment. Each
    // click field is then nulled so this binding no longer holds the views.
    userHeadClick.setOnClickListener(null);
    userHeadClick = null;
    areaDouLayoutClick.setOnClickListener(null);
    areaDouLayoutClick = null;
    scoreLayoutClick.setOnClickListener(null);
    scoreLayoutClick = null;
    playClick.setOnClickListener(null);
    playClick = null;
    matchClick.setOnClickListener(null);
    matchClick = null;
    friendClick.setOnClickListener(null);
    friendClick = null;
    clubClick.setOnClickListener(null);
    clubClick = null;
    marqueeLayoutClick.setOnClickListener(null);
    marqueeLayoutClick = null;
    marqueeViewClick.setOnClickListener(null);
    marqueeViewClick = null;
    douLayoutClick.setOnClickListener(null);
    douLayoutClick = null;
    coinsLayoutClick.setOnClickListener(null);
    coinsLayoutClick = null;
    taskLayoutClick.setOnClickListener(null);
    taskLayoutClick = null;
    taskBtnClick.setOnClickListener(null);
    taskBtnClick = null;
    rankLayoutClick.setOnClickListener(null);
    rankLayoutClick = null;
    rankBtnClick.setOnClickListener(null);
    rankBtnClick = null;
    actLayoutClick.setOnClickListener(null);
    actLayoutClick = null;
    actBtnClick.setOnClickListener(null);
    actBtnClick = null;
    shareLayoutClick.setOnClickListener(null);
    shareLayoutClick = null;
    shareBtnClick.setOnClickListener(null);
    shareBtnClick = null;
  }
}
