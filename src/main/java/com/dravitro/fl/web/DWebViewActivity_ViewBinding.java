/*
 * Binds DWebViewActivity's view fields to the layout's views by id and routes exit-button clicks
 * to onViewClick through a debouncing listener. ButterKnife.bind(this) in onCreate uses the
 * single-argument constructor, which searches the window's decor view. Each lookup is required, so
 * a missing id or wrong type fails binding. unbind clears every field and the click listener, so
 * views are not referenced after teardown.
 */
package com.dravitro.fl.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.web.bridge.DWebView;

public class DWebViewActivity_ViewBinding implements Unbinder {
  private DWebViewActivity target;

  private View exitButtonView;

  public DWebViewActivity_ViewBinding(DWebViewActivity target) {
    // Delegates to the two-argument constructor with the decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public DWebViewActivity_ViewBinding(final DWebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mDWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mDWebView'", DWebView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLoadingLayout'", RelativeLayout.class);
    target.mGameNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_gamename, "field 'mGameNameTextView'", TextView.class);
    target.mGameLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_gamelogo, "field 'mGameLogoImageView'", ImageView.class);
    target.mLauncherImageView = Utils.findRequiredViewAsType(source, R.id.iv_launcher, "field 'mLauncherImageView'", ImageView.class);
    target.mPercentTextView = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mPercentTextView'", TextView.class);
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onViewClick'");
    exitButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DWebViewActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDWebView = null;
    target.mLoadingLayout = null;
    target.mGameNameTextView = null;
    target.mGameLogoImageView = null;
    target.mLauncherImageView = null;
    target.mPercentTextView = null;
    target.mVersionTextView = null;

    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
  }
}
