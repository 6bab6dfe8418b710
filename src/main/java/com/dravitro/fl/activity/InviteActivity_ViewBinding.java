/*
 * Attaches the views of an already inflated invite screen to fields of an InviteActivity and wires
 * three of them to its click handlers. Both constructors do all lookups at once, and the first
 * view that is missing or has the wrong class makes ButterKnife throw, naming the field or method
 * in the message. unbind() undoes this: it nulls the fields and the listeners and marks the binder
 * as used.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class InviteActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(), so it also records whether
   * unbinding already happened.
   */
  private InviteActivity target;

  /**
   * The three clickable views are kept here so unbind() can remove their listeners, even for the
   * two share buttons that have no field on the activity.
   */
  private View moreView;

  private View friendShareView;

  private View friendCircleView;

  /**
   * Uses the window's decor view as the search root, so the activity must already have set its
   * content view.
   */
  public InviteActivity_ViewBinding(InviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootLayout'", RelativeLayout.class);
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.mInviteCodeTextView = Utils.findRequiredViewAsType(source, R.id.tv_invitecode, "field 'mInviteCodeTextView'", TextView.class);
    target.mQRCodeImageView = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mQRCodeImageView'", ImageView.class);
    target.mInviteRecordLayout = Utils.findRequiredViewAsType(source, R.id.layout_invite_record, "field 'mInviteRecordLayout'", LinearLayout.class);
    // tv_more is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mMoreTextView' and method 'onMoreRecordClick'");
    target.mMoreTextView = Utils.castView(view, R.id.tv_more, "field 'mMoreTextView'", TextView.class);
    moreView = view;
    // The debouncing listener drops repeated taps that arrive together, so one tap calls
    // onMoreRecordClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreRecordClick();
      }
    });
    target.mPrizeInfoTextView = Utils.findRequiredViewAsType(source, R.id.tv_prizeInfo, "field 'mPrizeInfoTextView'", ShapeTextView.class);
    target.mPrizeInfoTextView2 = Utils.findRequiredViewAsType(source, R.id.tv_prizeInfo2, "field 'mPrizeInfoTextView2'", ShapeTextView.class);
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'bgLayout'", LinearLayout.class);
    // Only the click handler is bound here; the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_friend_share, "method 'shareToFriend'");
    friendShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_friend_circle, "method 'shareToTimeLine'");
    friendCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToTimeLine();
      }
    });
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    // A second unbind() fails here instead of quietly clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mTitleBarView = null;
    target.mInviteCodeTextView = null;
    target.mQRCodeImageView = null;
    target.mInviteRecordLayout = null;
    target.mMoreTextView = null;
    target.mPrizeInfoTextView = null;
    target.mPrizeInfoTextView2 = null;
    target.bgLayout = null;

    // Removing the listeners drops the anonymous classes' references to the activity through the
    // still-living views.
    moreView.setOnClickListener(null);
    moreView = null;
    friendShareView.setOnClickListener(null);
    friendShareView = null;
    friendCircleView.setOnClickListener(null);
    friendCircleView = null;
  }
}
