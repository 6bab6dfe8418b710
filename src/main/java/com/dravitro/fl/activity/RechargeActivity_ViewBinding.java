/*
 * Connects RechargeActivity's annotated fields and click handlers to views under a root: each
 * field gets the view with its id, cast to the field's type, and the back and help buttons get
 * debounced listeners calling onClickBack and showWebView. unbind nulls every field and detaches
 * both listeners, so the views stop referring to the activity.
 */
package com.dravitro.fl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View view2131230785;

  private View view2131230804;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // With no root given, the activity window's decor view is searched, so setContentView must run
    // first, as RechargeActivity.onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.mDouImage = Utils.findRequiredViewAsType(source, R.id.dou_image, "field 'mDouImage'", ImageView.class);
    // btn_back both fills a field and takes a click handler, so one lookup serves both and
    // castView checks its type; a missing required view throws here with the quoted description.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view2131230785 = view;
    // DebouncingOnClickListener drops further taps until the main thread has handled the current
    // one, so a double tap runs onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "field 'btnHelp' and method 'showWebView'");
    target.btnHelp = Utils.castView(view, R.id.btn_help, "field 'btnHelp'", ImageButton.class);
    view2131230804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWebView();
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.tvLedouNum = Utils.findRequiredViewAsType(source, R.id.tv_ledou_num, "field 'tvLedouNum'", TextView.class);
    target.llLedou = Utils.findRequiredViewAsType(source, R.id.ll_ledou, "field 'llLedou'", LinearLayout.class);
    target.tvDouNum = Utils.findRequiredViewAsType(source, R.id.tv_dou_num, "field 'tvDouNum'", TextView.class);
    target.tvDou = Utils.findRequiredViewAsType(source, R.id.tv_dou, "field 'tvDou'", TextView.class);
    target.llDou = Utils.findRequiredViewAsType(source, R.id.ll_dou, "field 'llDou'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // target is cleared right after this check, so a second unbind fails here instead of touching
    // released fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDouImage = null;
    target.btnBack = null;
    target.btnHelp = null;
    target.relativeLayout = null;
    target.textView = null;
    target.tvLedouNum = null;
    target.llLedou = null;
    target.tvDouNum = null;
    target.tvDou = null;
    target.llDou = null;
    target.linearLayout = null;
    target.gridView = null;

    // The button references are kept so their listeners, which hold the activity, can be removed
    // here.
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
  }
}
