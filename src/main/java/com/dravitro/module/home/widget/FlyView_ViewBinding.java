/*
 * Wires the seven image fields of a FlyView to the views with matching ids, and clears them again
 * on unbind. ButterKnife.bind finds and builds this class for a FlyView. Each lookup goes through
 * Utils.findRequiredViewAsType, which fails when an id is missing or the view is not an ImageView.
 */
package com.dravitro.module.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class FlyView_ViewBinding implements Unbinder {
  private FlyView target;

  @UiThread
  public FlyView_ViewBinding(FlyView target) {
    // The one-argument form looks the views up inside the target itself.
    this(target, target);
  }

  @UiThread
  public FlyView_ViewBinding(FlyView target, View source) {
    this.target = target;

    target.mFlyImageView1 = Utils.findRequiredViewAsType(source, R.id.iv_fly_1, "field 'mFlyImageView1'", ImageView.class);
    target.mFlyImageView2 = Utils.findRequiredViewAsType(source, R.id.iv_fly_2, "field 'mFlyImageView2'", ImageView.class);
    target.mFlyImageView3 = Utils.findRequiredViewAsType(source, R.id.iv_fly_3, "field 'mFlyImageView3'", ImageView.class);
    target.mFlyImageView4 = Utils.findRequiredViewAsType(source, R.id.iv_fly_4, "field 'mFlyImageView4'", ImageView.class);
    target.mFlyImageView5 = Utils.findRequiredViewAsType(source, R.id.iv_fly_5, "field 'mFlyImageView5'", ImageView.class);
    target.mFlyImageView6 = Utils.findRequiredViewAsType(source, R.id.iv_fly_6, "field 'mFlyImageView6'", ImageView.class);
    target.mFlyImageView7 = Utils.findRequiredViewAsType(source, R.id.iv_fly_7, "field 'mFlyImageView7'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlyView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the null checks in FlyView.stopFlyAnimation skip them from this
    // point on.
    target.mFlyImageView1 = null;
    target.mFlyImageView2 = null;
    target.mFlyImageView3 = null;
    target.mFlyImageView4 = null;
    target.mFlyImageView5 = null;
    target.mFlyImageView6 = null;
    target.mFlyImageView7 = null;
  }
}
