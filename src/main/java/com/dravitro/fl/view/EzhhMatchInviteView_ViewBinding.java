/*
 * Connects the two @BindView fields of EzhhMatchInviteView to the views with ids iv_qrcode and
 * layout_scroll, and clears them again on unbind.
 */
package com.dravitro.fl.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class EzhhMatchInviteView_ViewBinding implements Unbinder {
  private EzhhMatchInviteView target;

  @UiThread
  public EzhhMatchInviteView_ViewBinding(EzhhMatchInviteView target) {
    // The view itself is the lookup root, since its layout was inflated into it.
    this(target, target);
  }

  @UiThread
  public EzhhMatchInviteView_ViewBinding(EzhhMatchInviteView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, so a
    // layout mismatch shows up at bind time.
    target.mQrCodeImageView = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mQrCodeImageView'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.layout_scroll, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EzhhMatchInviteView target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrCodeImageView = null;
    target.mScrollView = null;
  }
}
