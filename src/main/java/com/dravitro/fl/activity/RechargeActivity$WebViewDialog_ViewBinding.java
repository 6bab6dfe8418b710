/*
 * Connects a RechargeActivity.WebViewDialog to its layout: the web_view view is stored in the
 * dialog's webView field, and btn_ok taps call the dialog's back method through a debounced
 * listener; unbind clears both.
 */
package com.dravitro.fl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.common.widget.X5WebView;

public class RechargeActivity$WebViewDialog_ViewBinding implements Unbinder {
  private RechargeActivity.WebViewDialog target;

  private View view2131230814;

  @UiThread
  public RechargeActivity$WebViewDialog_ViewBinding(RechargeActivity.WebViewDialog target) {
    // With no root given, the dialog window's decor view is searched, so the dialog's content view
    // must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity$WebViewDialog_ViewBinding(final RechargeActivity.WebViewDialog target,
      View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", X5WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'back'");
    view2131230814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity.WebViewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    // view2131230814 is kept only so this listener, which holds the dialog, can be removed here.
    view2131230814.setOnClickListener(null);
    view2131230814 = null;
  }
}
