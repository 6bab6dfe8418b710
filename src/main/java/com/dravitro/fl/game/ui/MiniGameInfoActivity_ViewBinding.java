/*
 * Connects MiniGameInfoActivity's two view fields and four click handlers to views under a root
 * view, and undoes all of it in unbind. Each clicked view is kept in a field so unbind can remove
 * its listener later.
 */
package com.dravitro.fl.game.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.InfiniteViewPager.InfiniteViewPager;

public class MiniGameInfoActivity_ViewBinding implements Unbinder {
  private MiniGameInfoActivity target;

  private View view2131230816;

  private View view2131230805;

  private View view2131230785;

  private View view2131230822;

  @UiThread
  public MiniGameInfoActivity_ViewBinding(MiniGameInfoActivity target) {
    // This constructor uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiniGameInfoActivity_ViewBinding(final MiniGameInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.galleryView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'galleryView'", InfiniteViewPager.class);
    // The quick start and invite buttons both route to onClickBtn, which tells them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.btn_quick_start, "method 'onClickBtn'");
    view2131230816 = view;
    // ButterKnife's DebouncingOnClickListener ignores extra clicks that arrive in quick
    // succession, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite, "method 'onClickBtn'");
    view2131230805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rule, "method 'onClickHelp'");
    view2131230822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiniGameInfoActivity target = this.target;
    // unbind may run only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.galleryView = null;

    // Removing each listener drops the anonymous class's reference to the activity, along with the
    // stored view references.
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131230822.setOnClickListener(null);
    view2131230822 = null;
  }
}
