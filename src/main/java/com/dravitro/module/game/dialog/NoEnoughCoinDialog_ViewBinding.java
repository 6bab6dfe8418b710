/*
 * Connects a NoEnoughCoinDialog to its views. It stores the title text view in the dialog and
 * attaches debounced listeners to the sure and cancel buttons, and each listener passes the
 * clicked view to onClickSure or onClickCancel. unbind nulls the title field and detaches both
 * listeners, and a second call throws.
 */
package com.dravitro.module.game.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class NoEnoughCoinDialog_ViewBinding implements Unbinder {
  private NoEnoughCoinDialog target;

  private View sureButton;

  private View cancelButton;

  public NoEnoughCoinDialog_ViewBinding(NoEnoughCoinDialog target) {
    // Uses the window's decor view, so the content view must be set first; a missing required view
    // makes the lookup fail.
    this(target, target.getWindow().getDecorView());
  }

  public NoEnoughCoinDialog_ViewBinding(final NoEnoughCoinDialog target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickSure'");
    sureButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSure(p0);
      }
    });
    // The local view variable is reused for the second button after the first is stored in
    // sureButton.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoEnoughCoinDialog target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;

    // Both button listeners are removed so the views no longer hold the dialog through their click
    // callbacks.
    sureButton.setOnClickListener(null);
    sureButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
