/*
 * Connects the popup's two menu rows to its click handlers and can later detach them. The
 * constructor looks up each row by id and gives it a debounced listener that calls the matching
 * handler. unbind clears the listeners and references, and may run only once.
 */
package com.dravitro.module.home.window;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class ClubPopupMenu_ViewBinding implements Unbinder {
  private ClubPopupMenu target;

  private View viewJoinClub;

  private View viewCreateClub;

  @UiThread
  public ClubPopupMenu_ViewBinding(ClubPopupMenu target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.ll_join_club, "method 'onClickJoin'");
    viewJoinClub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickJoin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_create_club, "method 'onClickCreate'");
    viewCreateClub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCreate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewJoinClub.setOnClickListener(null);
    viewJoinClub = null;
    viewCreateClub.setOnClickListener(null);
    viewCreateClub = null;
  }
}
