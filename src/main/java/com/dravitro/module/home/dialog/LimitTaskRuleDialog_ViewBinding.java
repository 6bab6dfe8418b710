/*
 * Binds LimitTaskRuleDialog's web view by id and sends btn_close clicks to the dialog's onClick.
 * The close button is kept only so unbind can remove its listener. unbind clears the web view
 * field and may be called only once.
 */
package com.dravitro.module.home.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.common.widget.X5WebView;

public class LimitTaskRuleDialog_ViewBinding implements Unbinder {
  private LimitTaskRuleDialog target;

  private View viewBtnClose;

  public LimitTaskRuleDialog_ViewBinding(LimitTaskRuleDialog target) {
    // Searches the dialog window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LimitTaskRuleDialog_ViewBinding(final LimitTaskRuleDialog target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", X5WebView.class);
    // Looked up only to attach the listener; the dialog has no field for the close button.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick takes no argument, so the clicked view is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    LimitTaskRuleDialog target = this.target;
    // A second unbind throws instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
