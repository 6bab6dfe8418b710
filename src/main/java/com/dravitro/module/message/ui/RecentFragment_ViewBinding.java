/*
 * Binds the refresh layout and recycler view into the fragment and forwards clicks on the search
 * field to target.onClick. unbind clears the fields and detaches that click listener, and a second
 * unbind throws.
 */
package com.dravitro.module.message.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecentFragment_ViewBinding implements Unbinder {
  private RecentFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View searchView;

  public RecentFragment_ViewBinding(final RecentFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.et_search, "method 'onClick'");
    searchView = view;
    // DebouncingOnClickListener ignores further clicks until the current click has been handled,
    // so rapid taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RecentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;

    // The listener is cleared after the fields, using this saved view, because the target's fields
    // no longer reach it.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
