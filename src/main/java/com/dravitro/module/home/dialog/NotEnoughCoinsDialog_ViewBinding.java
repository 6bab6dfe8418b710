/*
 * Assigns NotEnoughCoinsDialog's content text and its cancel and confirm buttons from the layout,
 * and clears them again on unbind. Click handling is left to the dialog, which sets its own
 * listeners in onCreate.
 */
package com.dravitro.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class NotEnoughCoinsDialog_ViewBinding implements Unbinder {
  private NotEnoughCoinsDialog target;

  @UiThread
  public NotEnoughCoinsDialog_ViewBinding(NotEnoughCoinsDialog target) {
    // Searches the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotEnoughCoinsDialog_ViewBinding(NotEnoughCoinsDialog target, View source) {
    this.target = target;

    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTextView'", TextView.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mCancelBtn'", Button.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotEnoughCoinsDialog target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTextView = null;
    target.mCancelBtn = null;
    target.mConfirmBtn = null;
  }
}
