/*
 * Binds the title bar and the X5WebView of H5WebActivity by id and clears them in unbind. The
 * activity's page loading and back handling rely on these fields being set first. A second unbind
 * throws because the target is already null.
 */
package com.dravitro.module.home.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.common.widget.X5WebView;
import com.dravitro.fl.view.TitleBarView;

public class H5WebActivity_ViewBinding implements Unbinder {
  private H5WebActivity target;

  public H5WebActivity_ViewBinding(H5WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public H5WebActivity_ViewBinding(H5WebActivity target, View source) {
    this.target = target;

    target.titleBarView =
        Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    // Throws if web_view is missing or is not an X5WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", X5WebView.class);
  }

  @Override
  public void unbind() {
    H5WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.webView = null;
  }
}
