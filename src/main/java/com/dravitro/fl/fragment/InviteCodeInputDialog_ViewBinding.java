/*
 * Connects InviteCodeInputDialog's code field and its cancel and confirm buttons within the
 * dialog's root view, sending debounced clicks to cancel() and bind(). Both buttons are held here
 * so unbind can remove their listeners after clearing the field.
 */
package com.dravitro.fl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class InviteCodeInputDialog_ViewBinding implements Unbinder {
  private InviteCodeInputDialog target;

  private View viewBtnCancel;

  private View viewBtnSure;

  @UiThread
  public InviteCodeInputDialog_ViewBinding(InviteCodeInputDialog target) {
    // Takes the dialog's decor view as the root, which holds these views only once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteCodeInputDialog_ViewBinding(final InviteCodeInputDialog target, View source) {
    this.target = target;

    View view;
    target.mInviteCodeEditText = Utils.findRequiredViewAsType(source, R.id.et_invitecode, "field 'mInviteCodeEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'bind'");
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodeInputDialog target = this.target;
    // A repeat unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInviteCodeEditText = null;

    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
  }
}
