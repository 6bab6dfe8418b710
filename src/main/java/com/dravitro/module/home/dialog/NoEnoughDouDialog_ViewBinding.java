/*
 * Connects NoEnoughDouDialog to its inflated layout. It fills the dialog's two text fields and
 * routes the sure and cancel buttons to onClickSure and onClickCancel through debouncing
 * listeners. The button views are kept so unbind can detach those listeners. Unbind may run only
 * once, and afterwards the dialog's view fields are null.
 */
package com.dravitro.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class NoEnoughDouDialog_ViewBinding implements Unbinder {
  private NoEnoughDouDialog target;

  private View btnSureView;

  private View btnCancelView;

  @UiThread
  public NoEnoughDouDialog_ViewBinding(NoEnoughDouDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoEnoughDouDialog_ViewBinding(final NoEnoughDouDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field in the message, if the id is absent or the view
    // has another type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'subTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickSure'");
    btnSureView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not run onClickSure twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSure(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoEnoughDouDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.subTitleTextView = null;

    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
