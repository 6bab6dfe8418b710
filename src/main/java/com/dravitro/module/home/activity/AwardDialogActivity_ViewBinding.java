/*
 * Binds the award dialog's views to fields of an AwardDialogActivity and clears them again. The
 * one-argument constructor passes the window's decor view as the root to search. The two-argument
 * constructor looks up each view id under that root, casts the view to the field's type and
 * assigns it. The activity can use those fields only after construction and until unbind. unbind
 * may run once, since it nulls the stored target and throws on a second call.
 */
package com.dravitro.module.home.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

public class AwardDialogActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private AwardDialogActivity target;

  public AwardDialogActivity_ViewBinding(AwardDialogActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be
    // set, or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public AwardDialogActivity_ViewBinding(AwardDialogActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.mContainerLayout =
        Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mContainerLayout'", ViewGroup.class);
    target.mContainerLayout2 =
        Utils.findRequiredViewAsType(source, R.id.layout_container2, "field 'mContainerLayout2'", ViewGroup.class);
    target.mCoinLayout1 =
        Utils.findRequiredViewAsType(source, R.id.layout_coin_1, "field 'mCoinLayout1'", RelativeLayout.class);
    target.mCoinImageView1 =
        Utils.findRequiredViewAsType(source, R.id.iv_coin_1, "field 'mCoinImageView1'", ImageView.class);
    target.mCoinLayout2 =
        Utils.findRequiredViewAsType(source, R.id.layout_coin_2, "field 'mCoinLayout2'", RelativeLayout.class);
    target.mCoinLayout3 =
        Utils.findRequiredViewAsType(source, R.id.layout_coin_3, "field 'mCoinLayout3'", RelativeLayout.class);
    target.mCoinTextView1 =
        Utils.findRequiredViewAsType(source, R.id.tv_coins_1, "field 'mCoinTextView1'", TextView.class);
    target.mCoinTextView2 =
        Utils.findRequiredViewAsType(source, R.id.tv_coins_2, "field 'mCoinTextView2'", TextView.class);
    target.mCoinTextView3 =
        Utils.findRequiredViewAsType(source, R.id.tv_coins_3, "field 'mCoinTextView3'", TextView.class);
    target.mShareBtn =
        Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mShareBtn'", ClickButtonView.class);
    target.mTitleImageView =
        Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mTitleImageView'", ImageView.class);
    target.mTipsTextView = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTextView'", TextView.class);
    // The view with this id must be a LottieAnimationView, not just any View, or this lookup
    // fails.
    target.mLottieAnimationView =
        Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'mLottieAnimationView'", LottieAnimationView.class);
    target.mLightImageView =
        Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'mLightImageView'", ImageView.class);
    target.mLiziImageView =
        Utils.findRequiredViewAsType(source, R.id.iv_lizi, "field 'mLiziImageView'", ImageView.class);
    target.mTitleBgImageView =
        Utils.findRequiredViewAsType(source, R.id.iv_title_bg, "field 'mTitleBgImageView'", ImageView.class);
    target.mTopLayout =
        Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mTopLayout'", RelativeLayout.class);
    target.mAdMoreBtn =
        Utils.findRequiredViewAsType(source, R.id.btn_ad_more, "field 'mAdMoreBtn'", ClickButtonView.class);
    target.mNextAwardTextView =
        Utils.findRequiredViewAsType(source, R.id.tv_next_award, "field 'mNextAwardTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the activity's fields below can still be
    // reached through it.
    AwardDialogActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity no longer holds these views, and reading any of these fields
    // yields null.
    target.mContainerLayout = null;
    target.mContainerLayout2 = null;
    target.mCoinLayout1 = null;
    target.mCoinImageView1 = null;
    target.mCoinLayout2 = null;
    target.mCoinLayout3 = null;
    target.mCoinTextView1 = null;
    target.mCoinTextView2 = null;
    target.mCoinTextView3 = null;
    target.mShareBtn = null;
    target.mTitleImageView = null;
    target.mTipsTextView = null;
    target.mLottieAnimationView = null;
    target.mLightImageView = null;
    target.mLiziImageView = null;
    target.mTitleBgImageView = null;
    target.mTopLayout = null;
    target.mAdMoreBtn = null;
    target.mNextAwardTextView = null;
  }
}
