/*
 * Sets TeaHousePageFragment's mTableGrid to the table_grid view under a root view and clears it in
 * unbind.
 */
package com.dravitro.module.club.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class TeaHousePageFragment_ViewBinding implements Unbinder {
  private TeaHousePageFragment target;

  @UiThread
  public TeaHousePageFragment_ViewBinding(TeaHousePageFragment target, View source) {
    this.target = target;

    // Throws if table_grid is missing from the source view or is not a GridView.
    target.mTableGrid = Utils.findRequiredViewAsType(source, R.id.table_grid, "field 'mTableGrid'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeaHousePageFragment target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTableGrid = null;
  }
}
