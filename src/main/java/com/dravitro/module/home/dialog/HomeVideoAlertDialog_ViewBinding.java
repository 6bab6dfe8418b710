/*
 * Fills HomeVideoAlertDialog's content text, confirm button and close image by id. It sets no
 * listeners, because the dialog sets its own in onCreate. unbind clears the three fields and may
 * be called only once.
 */
package com.dravitro.module.home.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

public class HomeVideoAlertDialog_ViewBinding implements Unbinder {
  private HomeVideoAlertDialog target;

  public HomeVideoAlertDialog_ViewBinding(HomeVideoAlertDialog target) {
    // Searches the dialog window's decor view, so it works only after the content view is set in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public HomeVideoAlertDialog_ViewBinding(HomeVideoAlertDialog target, View source) {
    this.target = target;

    // Each lookup throws with its description if the id is missing or the view has another type.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentView'", TextView.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmBtn'", ClickButtonView.class);
    target.mCloseImageView = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mCloseImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeVideoAlertDialog target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mConfirmBtn = null;
    target.mCloseImageView = null;
  }
}
