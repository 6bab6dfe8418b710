/*
 * Binds the RecyclerView and the more button of a HomeChallengeFightView, and forwards clicks on
 * that button to onViewClicked; unbind reverses both.
 */
package com.dravitro.module.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.fl.R;

public class HomeChallengeFightView_ViewBinding implements Unbinder {
  private HomeChallengeFightView target;

  private View btnMoreView;

  @UiThread
  public HomeChallengeFightView_ViewBinding(HomeChallengeFightView target) {
    this(target, target);
  }

  @UiThread
  public HomeChallengeFightView_ViewBinding(final HomeChallengeFightView target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The button is looked up once as a plain View, so the same reference serves both the field
    // cast and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'mMoreButton' and method 'onViewClicked'");
    target.mMoreButton = Utils.castView(view, R.id.btn_more, "field 'mMoreButton'", ClickImageView.class);
    btnMoreView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChallengeFightView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMoreButton = null;

    // btnMoreView is kept so the listener can still be removed here after the target's fields are
    // nulled.
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
  }
}
