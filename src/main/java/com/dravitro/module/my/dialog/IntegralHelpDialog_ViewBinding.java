/*
 * Binds titleTextView and routes btn_sure clicks to onClickSure. A missing or mistyped id throws
 * with the quoted description. unbind clears the field and detaches the listener, and throws if
 * called twice.
 */
package com.dravitro.module.my.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class IntegralHelpDialog_ViewBinding implements Unbinder {
  private IntegralHelpDialog target;

  private View btnSureView;

  public IntegralHelpDialog_ViewBinding(IntegralHelpDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntegralHelpDialog_ViewBinding(final IntegralHelpDialog target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    // Only the click handler is bound for btn_sure; the dialog keeps no field for the button.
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
    IntegralHelpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;

    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
