/*
 * Binds ReceiveListDialog's RecyclerView and routes the close button to onViewClicked, passing on
 * the clicked view. unbind clears the field and detaches the listener, and may run only once.
 */
package com.dravitro.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class ReceiveListDialog_ViewBinding implements Unbinder {
  private ReceiveListDialog target;

  private View closeBtnView;

  @UiThread
  public ReceiveListDialog_ViewBinding(ReceiveListDialog target) {
    // Searches the window's decor view, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveListDialog_ViewBinding(final ReceiveListDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_receive, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    closeBtnView = view;
    // Debouncing ignores a second tap that follows immediately after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveListDialog target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
