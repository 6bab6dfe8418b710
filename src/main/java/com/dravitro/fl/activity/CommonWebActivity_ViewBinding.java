/*
 * Binds CommonWebActivity's title bar and WebView fields to views found under the given root, or
 * under the window decor view by default. unbind nulls them once; a second call throws
 * IllegalStateException.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class CommonWebActivity_ViewBinding implements Unbinder {
  private CommonWebActivity target;

  public CommonWebActivity_ViewBinding(CommonWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonWebActivity_ViewBinding(CommonWebActivity target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    CommonWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    // Once unbound, mWebView is null, and CommonWebActivity.onBackPressed checks for this before
    // using it.
    target.mWebView = null;
  }
}
