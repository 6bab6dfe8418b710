/*
 * Binds the points-match fragment's RecyclerView to its field from the given root view, and sets
 * the field back to null on unbind.
 */
package com.dravitro.module.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class IntegralMatchFragment_ViewBinding implements Unbinder {
  private IntegralMatchFragment target;

  public IntegralMatchFragment_ViewBinding(IntegralMatchFragment target, View source) {
    this.target = target;

    // Throws if the root view has no recycler_view of this type, so the layout has to contain it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IntegralMatchFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
