/*
 * Binds HomeActivity's pager and bottom tab view to its fields by looking them up in a view tree,
 * and sets those fields back to null on unbind.
 */
package com.dravitro.module.home.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.NoScrollViewPager;
import com.dravitro.fl.R;
import com.dravitro.module.home.widget.HomeTabView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no root given, the window's decor view is used as the tree to search.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout change shows up here straight away.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mHomeTabView = Utils.findRequiredViewAsType(source, R.id.home_tab_view, "field 'mHomeTabView'", HomeTabView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Each binding can be undone only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mHomeTabView = null;
  }
}
