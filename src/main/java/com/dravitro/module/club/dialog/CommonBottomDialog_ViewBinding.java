/*
 * Butter Knife binding for CommonBottomDialog. It binds operateTextView and routes taps on
 * tv_operate to operate() and taps on tv_cancel to onClickCancel(). It keeps both tapped views so
 * that unbind can detach their listeners.
 */
package com.dravitro.module.club.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class CommonBottomDialog_ViewBinding implements Unbinder {
  private CommonBottomDialog target;

  private View viewTvOperate;

  private View viewTvCancel;

  @UiThread
  public CommonBottomDialog_ViewBinding(CommonBottomDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonBottomDialog_ViewBinding(final CommonBottomDialog target, View source) {
    this.target = target;

    View view;
    // tv_operate serves both as a field and as a click source, so it is looked up once, then cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_operate, "field 'operateTextView' and method 'operate'");
    target.operateTextView = Utils.castView(view, R.id.tv_operate, "field 'operateTextView'", TextView.class);
    viewTvOperate = view;
    // DebouncingOnClickListener drops a tap that arrives before an earlier debounced tap has been
    // handled, so a quick double tap does not call operate() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
    viewTvCancel = view;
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
    CommonBottomDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.operateTextView = null;

    // Removing the listeners stops later taps from reaching a dialog whose bound field is now
    // null.
    viewTvOperate.setOnClickListener(null);
    viewTvOperate = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
