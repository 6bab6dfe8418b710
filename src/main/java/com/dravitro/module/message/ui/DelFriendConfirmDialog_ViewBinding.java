/*
 * Connects a DelFriendConfirmDialog to its views: it finds the title view and sends Delete and
 * Cancel clicks to delete() and onClickCancel(). unbind reverses this.
 */
package com.dravitro.module.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class DelFriendConfirmDialog_ViewBinding implements Unbinder {
  private DelFriendConfirmDialog target;

  private View view2131231538;

  private View view2131231505;

  @UiThread
  public DelFriendConfirmDialog_ViewBinding(DelFriendConfirmDialog target) {
    // Uses the dialog window's decor view as the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DelFriendConfirmDialog_ViewBinding(final DelFriendConfirmDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is absent, and the quoted description is used in the error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'delete'");
    view2131231538 = view;
    // Debounced, so clicks arriving right after a handled one are dropped and a double tap does
    // not call delete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
    view2131231505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DelFriendConfirmDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;

    // Clearing the listeners means the views no longer refer back to the dialog.
    view2131231538.setOnClickListener(null);
    view2131231538 = null;
    view2131231505.setOnClickListener(null);
    view2131231505 = null;
  }
}
