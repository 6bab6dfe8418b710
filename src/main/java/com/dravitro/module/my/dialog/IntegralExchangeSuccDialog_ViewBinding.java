/*
 * Binds titleTextView and subTitleTextView and routes btn_sure clicks to onClickSure with the
 * clicked view. Missing or mistyped ids throw with the quoted description. unbind clears the
 * fields and detaches the listener, and throws if called twice.
 */
package com.dravitro.module.my.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class IntegralExchangeSuccDialog_ViewBinding implements Unbinder {
  private IntegralExchangeSuccDialog target;

  /**
   * Kept only so unbind can remove the click listener, since the dialog has no field for this
   * button.
   */
  private View btnSureView;

  public IntegralExchangeSuccDialog_ViewBinding(IntegralExchangeSuccDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntegralExchangeSuccDialog_ViewBinding(final IntegralExchangeSuccDialog target,
      View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'subTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickSure'");
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSure(v);
      }
    });
  }

  @Override
  public void unbind() {
    IntegralExchangeSuccDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.subTitleTextView = null;

    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
