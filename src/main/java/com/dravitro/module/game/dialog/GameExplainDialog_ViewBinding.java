/*
 * Connects a GameExplainDialog to its views. It finds the web view and the close button under the
 * given root, stores the web view in the dialog, and sends debounced close clicks to
 * onViewClicked. unbind reverses this and can run only once.
 */
package com.dravitro.module.game.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.common.widget.X5WebView;

public class GameExplainDialog_ViewBinding implements Unbinder {
  private GameExplainDialog target;

  private View closeButton;

  public GameExplainDialog_ViewBinding(GameExplainDialog target) {
    // Uses the window's decor view as the root, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GameExplainDialog_ViewBinding(final GameExplainDialog target, View source) {
    this.target = target;

    View view;
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", X5WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GameExplainDialog target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
