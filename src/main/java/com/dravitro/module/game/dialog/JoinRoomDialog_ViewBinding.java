/*
 * Connects a JoinRoomDialog to its views. It finds the keyboard and the tab strip under the given
 * root and stores them in the dialog's fields, then sends debounced close-button clicks to cancel,
 * which dismisses the dialog. unbind nulls both fields and the close listener and throws if called
 * again. Because the dialog touches keyboardView and xTabLayout right after binding, both views
 * must exist in the layout or the required-view lookups fail.
 */
package com.dravitro.module.game.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.module.game.widget.XKeyboard;

public class JoinRoomDialog_ViewBinding implements Unbinder {
  private JoinRoomDialog target;

  private View closeButton;

  public JoinRoomDialog_ViewBinding(JoinRoomDialog target) {
    // Uses the window's decor view, so the dialog's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public JoinRoomDialog_ViewBinding(final JoinRoomDialog target, View source) {
    this.target = target;

    View view;
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboardView'", XKeyboard.class);
    target.xTabLayout = Utils.findRequiredViewAsType(source, R.id.xtab_layout, "field 'xTabLayout'", XTabLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'cancel'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    JoinRoomDialog target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyboardView = null;
    target.xTabLayout = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
