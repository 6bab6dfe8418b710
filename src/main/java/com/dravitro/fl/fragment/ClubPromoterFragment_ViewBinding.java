/*
 * Looks up the recycler view, the empty-state group and the add-promoter button of a
 * ClubPromoterFragment inside the given root view, storing the first two on the fragment and
 * routing button clicks to its onClick. The button is also kept in a field so unbind can detach
 * its listener, after which every reference is dropped and the binding cannot be unbound again.
 */
package com.dravitro.fl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class ClubPromoterFragment_ViewBinding implements Unbinder {
  private ClubPromoterFragment target;

  private View viewBtnAddPromoter;

  @UiThread
  public ClubPromoterFragment_ViewBinding(final ClubPromoterFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_add_promoter, "method 'onClick'");
    viewBtnAddPromoter = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so target.onClick gets one call
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubPromoterFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;

    viewBtnAddPromoter.setOnClickListener(null);
    viewBtnAddPromoter = null;
  }
}
