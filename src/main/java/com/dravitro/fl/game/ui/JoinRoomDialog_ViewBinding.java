/*
 * Binds JoinRoomDialog's text field and its cancel and sure buttons, with debounced click
 * listeners that forward to cancel and onClickSure. unbind removes them and fails on a second
 * call.
 */
package com.dravitro.fl.game.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class JoinRoomDialog_ViewBinding implements Unbinder {
  private JoinRoomDialog target;

  private View view2131230788;

  private View view2131230827;

  @UiThread
  public JoinRoomDialog_ViewBinding(JoinRoomDialog target) {
    // Without an explicit root, views are looked up under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinRoomDialog_ViewBinding(final JoinRoomDialog target, View source) {
    this.target = target;

    View view;
    // The text field is only stored here; the dialog sets its editor-action handling itself.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_room_id, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    view2131230788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickSure'");
    view2131230827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinRoomDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed so the buttons no longer reach the dialog through the anonymous
    // listeners that captured it.
    target.mEditText = null;

    view2131230788.setOnClickListener(null);
    view2131230788 = null;
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
  }
}
