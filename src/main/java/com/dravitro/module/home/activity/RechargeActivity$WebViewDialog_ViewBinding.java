/*
 * Connects the recharge help dialog's X5WebView to its webView field and makes a debounced click
 * on btn_ok call the dialog's back method, which dismisses it. The one-argument constructor looks
 * up views in the dialog window's decor view, so the dialog must set its content view first, as
 * the WebViewDialog constructor does before it binds. unbind clears the field and the listener,
 * and throws if it has already run.
 */
package com.dravitro.module.home.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.common.widget.X5WebView;

public class RechargeActivity$WebViewDialog_ViewBinding implements Unbinder {
  private RechargeActivity.WebViewDialog target;

  /**
   * Kept so that unbind can remove the listener from the OK button.
   */
  private View viewBtnOk;

  public RechargeActivity$WebViewDialog_ViewBinding(RechargeActivity.WebViewDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity$WebViewDialog_ViewBinding(final RechargeActivity.WebViewDialog target,
      View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", X5WebView.class);
    // Fails at once if the layout has no btn_ok.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'back'");
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActivity.WebViewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
