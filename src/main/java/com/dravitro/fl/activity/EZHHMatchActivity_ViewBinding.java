/*
 * Looks up each view that EZHHMatchActivity needs by its resource id inside a source view, casts
 * it to the expected widget class and stores it in the matching activity field. unbind later sets
 * those same fields back to null. The constructor must run after the activity's layout exists,
 * because every lookup happens at once. unbind may run only once per instance.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.home.widget.MarqueeView;

/**
 * Holds the activity whose fields this object fills; a null target means unbind has already run.
 */
public class EZHHMatchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses its null value to refuse a second
   * call.
   */
  private EZHHMatchActivity target;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set or
   * the first required lookup fails.
   */
  public EZHHMatchActivity_ViewBinding(EZHHMatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source can be any view hierarchy that contains all the ids below. If any lookup fails, the
   * constructor stops there, leaving the target set and earlier fields already assigned.
   */
  public EZHHMatchActivity_ViewBinding(EZHHMatchActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception when the id is absent or the view is not of the
    // given class. The quoted field description is there to name the field in that failure.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootLayout'", ViewGroup.class);
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.mTopImageView = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mTopImageView'", ImageView.class);
    target.mPreLayout = Utils.findRequiredViewAsType(source, R.id.layout_pre, "field 'mPreLayout'", RelativeLayout.class);
    target.mCountDownTextView = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mCountDownTextView'", TextView.class);
    // The view with this id must be a ClickImageView or a subclass; a plain ImageView in the
    // layout would fail the cast even though other image fields accept ImageView.
    target.mGetCardImageView = Utils.findRequiredViewAsType(source, R.id.btn_get_card, "field 'mGetCardImageView'", ClickImageView.class);
    target.mCardNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'mCardNumTextView'", TextView.class);
    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
    target.mFinishLayout = Utils.findRequiredViewAsType(source, R.id.layout_finish, "field 'mFinishLayout'", RelativeLayout.class);
    // The five numbered finish texts are bound one by one to ids with suffixes 1 to 5, so adding a
    // sixth needs both a new field and a new line here.
    target.mMatchFinishTextView1 = Utils.findRequiredViewAsType(source, R.id.tv_match_finish_1, "field 'mMatchFinishTextView1'", TextView.class);
    target.mMatchFinishTextView2 = Utils.findRequiredViewAsType(source, R.id.tv_match_finish_2, "field 'mMatchFinishTextView2'", TextView.class);
    target.mMatchFinishTextView3 = Utils.findRequiredViewAsType(source, R.id.tv_match_finish_3, "field 'mMatchFinishTextView3'", TextView.class);
    target.mMatchFinishTextView4 = Utils.findRequiredViewAsType(source, R.id.tv_match_finish_4, "field 'mMatchFinishTextView4'", TextView.class);
    target.mMatchFinishTextView5 = Utils.findRequiredViewAsType(source, R.id.tv_match_finish_5, "field 'mMatchFinishTextView5'", TextView.class);
    target.mGetPrizeImageView = Utils.findRequiredViewAsType(source, R.id.iv_getprize, "field 'mGetPrizeImageView'", ClickImageView.class);
    target.mShareImageView = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mShareImageView'", ClickImageView.class);
    target.mStartLayout = Utils.findRequiredViewAsType(source, R.id.layout_start, "field 'mStartLayout'", RelativeLayout.class);
    target.mAddLedouTextView = Utils.findRequiredViewAsType(source, R.id.tv_add_ledou, "field 'mAddLedouTextView'", TextView.class);
    target.mAddCoinsTextView = Utils.findRequiredViewAsType(source, R.id.tv_add_coins, "field 'mAddCoinsTextView'", TextView.class);
    target.mAddCardTextView = Utils.findRequiredViewAsType(source, R.id.tv_add_card, "field 'mAddCardTextView'", TextView.class);
    target.mCountDownOffTextView = Utils.findRequiredViewAsType(source, R.id.tv_countdown_off, "field 'mCountDownOffTextView'", TextView.class);
    target.mJiangChiNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_jiangchi_num, "field 'mJiangChiNumTextView'", TextView.class);
    target.mPrizeTipsTextView = Utils.findRequiredViewAsType(source, R.id.tv_prize_tips, "field 'mPrizeTipsTextView'", TextView.class);
    target.mMatchRewardInfoTextView = Utils.findRequiredViewAsType(source, R.id.tv_match_reward_info, "field 'mMatchRewardInfoTextView'", TextView.class);
    target.mJoinImageView = Utils.findRequiredViewAsType(source, R.id.iv_join, "field 'mJoinImageView'", ImageView.class);
    target.mJoinCoinTextView = Utils.findRequiredViewAsType(source, R.id.tv_join_coin, "field 'mJoinCoinTextView'", TextView.class);
    target.mContinueImageView = Utils.findRequiredViewAsType(source, R.id.iv_continue, "field 'mContinueImageView'", ImageView.class);
    target.mContinueLianshengTextView = Utils.findRequiredViewAsType(source, R.id.tv_continue_liansheng, "field 'mContinueLianshengTextView'", TextView.class);
    target.mAgainImageView = Utils.findRequiredViewAsType(source, R.id.iv_again, "field 'mAgainImageView'", ImageView.class);
    target.mUseCardImageView = Utils.findRequiredViewAsType(source, R.id.iv_use_card, "field 'mUseCardImageView'", ImageView.class);
    target.mAgainLianshengTextView = Utils.findRequiredViewAsType(source, R.id.tv_again_liansheng, "field 'mAgainLianshengTextView'", TextView.class);
    target.mAgainCardNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_again_card_num, "field 'mAgainCardNumTextView'", TextView.class);
    target.mGoRankImageView = Utils.findRequiredViewAsType(source, R.id.iv_go_rank, "field 'mGoRankImageView'", ImageView.class);
    target.mMatchFinishRewardTextView = Utils.findRequiredViewAsType(source, R.id.tv_match_finish_reward, "field 'mMatchFinishRewardTextView'", TextView.class);
    target.mMatchFinishBestTextView = Utils.findRequiredViewAsType(source, R.id.tv_match_finish_best, "field 'mMatchFinishBestTextView'", TextView.class);
    // This is the only field bound as a ClickButtonView, so the layout element behind this id must
    // be of that class.
    target.mMatchFinishShareButton = Utils.findRequiredViewAsType(source, R.id.btn_match_finish_share, "field 'mMatchFinishShareButton'", ClickButtonView.class);
    target.mMatchFinishGetRewardImageView = Utils.findRequiredViewAsType(source, R.id.iv_match_finish_getreward, "field 'mMatchFinishGetRewardImageView'", ClickImageView.class);
    target.mMatchFinishGetCardImageView = Utils.findRequiredViewAsType(source, R.id.iv_match_finish_getcard, "field 'mMatchFinishGetCardImageView'", ClickImageView.class);
    target.mProgressTextView = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mProgressTextView'", TextView.class);
    target.mGiveUpImageView = Utils.findRequiredViewAsType(source, R.id.iv_giveup, "field 'mGiveUpImageView'", ImageView.class);
    target.mFinishCardNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_finish_card_num, "field 'mFinishCardNumTextView'", TextView.class);
  }

  /**
   * Releases the activity's references to its views so they can be collected with the layout.
   */
  @Override
  public void unbind() {
    EZHHMatchActivity target = this.target;
    // A second unbind, or one after a failed clear, finds the target already null and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, and the rest of the method works through the local copy.
    this.target = null;

    // Every field assigned in the constructor is nulled here in the same order. A field added to
    // one list must be added to the other, or the activity keeps a stale view reference.
    target.mRootLayout = null;
    target.mTitleBarView = null;
    target.mTopImageView = null;
    target.mPreLayout = null;
    target.mCountDownTextView = null;
    target.mGetCardImageView = null;
    target.mCardNumTextView = null;
    target.mMarqueeView = null;
    target.mFinishLayout = null;
    target.mMatchFinishTextView1 = null;
    target.mMatchFinishTextView2 = null;
    target.mMatchFinishTextView3 = null;
    target.mMatchFinishTextView4 = null;
    target.mMatchFinishTextView5 = null;
    target.mGetPrizeImageView = null;
    target.mShareImageView = null;
    target.mStartLayout = null;
    target.mAddLedouTextView = null;
    target.mAddCoinsTextView = null;
    target.mAddCardTextView = null;
    target.mCountDownOffTextView = null;
    target.mJiangChiNumTextView = null;
    target.mPrizeTipsTextView = null;
    target.mMatchRewardInfoTextView = null;
    target.mJoinImageView = null;
    target.mJoinCoinTextView = null;
    target.mContinueImageView = null;
    target.mContinueLianshengTextView = null;
    target.mAgainImageView = null;
    target.mUseCardImageView = null;
    target.mAgainLianshengTextView = null;
    target.mAgainCardNumTextView = null;
    target.mGoRankImageView = null;
    target.mMatchFinishRewardTextView = null;
    target.mMatchFinishBestTextView = null;
    target.mMatchFinishShareButton = null;
    target.mMatchFinishGetRewardImageView = null;
    target.mMatchFinishGetCardImageView = null;
    target.mProgressTextView = null;
    target.mGiveUpImageView = null;
    target.mFinishCardNumTextView = null;
  }
}
