/*
 * Binds the grid view of a `RechargeCoinFragment` by id and clears it again on `unbind`. `unbind`
 * may run only once.
 */
package com.dravitro.module.home.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.NoScrollGridView;
import com.dravitro.fl.R;

public class RechargeCoinFragment_ViewBinding implements Unbinder {
  private RechargeCoinFragment target;

  public RechargeCoinFragment_ViewBinding(RechargeCoinFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", NoScrollGridView.class);
  }

  @Override
  public void unbind() {
    RechargeCoinFragment target = this.target;
    // A second `unbind` throws, because `target` was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
