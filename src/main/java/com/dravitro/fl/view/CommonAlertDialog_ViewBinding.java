/*
 * Connects CommonAlertDialog to its views. It fills operateTextView from the tv_operate view and
 * attaches debounced click handlers that call operate and onClickCancel. unbind reverses all of
 * this.
 */
package com.dravitro.fl.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class CommonAlertDialog_ViewBinding implements Unbinder {
  private CommonAlertDialog target;

  private View operateView;

  private View cancelView;

  public CommonAlertDialog_ViewBinding(CommonAlertDialog target) {
    // With no explicit source view, lookups search the dialog window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CommonAlertDialog_ViewBinding(final CommonAlertDialog target, View source) {
    this.target = target;

    View view;
    // Throws if tv_operate is absent, so the dialog layout must contain it. The same view serves
    // both as the field and as the operate button.
    view = Utils.findRequiredView(source, R.id.tv_operate, "field 'operateTextView' and method 'operate'");
    target.operateTextView = Utils.castView(view, R.id.tv_operate, "field 'operateTextView'", TextView.class);
    operateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    CommonAlertDialog target = this.target;
    // A second unbind call fails here, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.operateTextView = null;

    operateView.setOnClickListener(null);
    operateView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
