/*
 * Binds AlertLimitTaskDialog's two text views and two buttons by id. It sends the sure and cancel
 * clicks to onClickSure and onClickCancel. The button views are kept so unbind can detach their
 * listeners and clear every bound field. unbind may be called only once.
 */
package com.dravitro.module.home.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class AlertLimitTaskDialog_ViewBinding implements Unbinder {
  private AlertLimitTaskDialog target;

  private View viewBtnSure;

  private View viewBtnCancel;

  public AlertLimitTaskDialog_ViewBinding(AlertLimitTaskDialog target) {
    // Searches the dialog window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AlertLimitTaskDialog_ViewBinding(final AlertLimitTaskDialog target, View source) {
    this.target = target;

    View view;
    // Throws with the given description if the id is missing or the view is not a TextView.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'subTitleTextView'", TextView.class);
    // One lookup fills the sureBtn field and also receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'sureBtn' and method 'onClickSure'");
    target.sureBtn = Utils.castView(view, R.id.btn_sure, "field 'sureBtn'", Button.class);
    viewBtnSure = view;
    // The debouncing listener drops a repeat tap that comes before it re-enables, so the sure
    // listener does not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSure(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelBtn' and method 'onClickCancel'");
    target.cancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'cancelBtn'", Button.class);
    viewBtnCancel = view;
    // Same debouncing for cancel, which routes to onClickCancel with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlertLimitTaskDialog target = this.target;
    // A second unbind throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the dialog from holding views after unbind.
    target.titleTextView = null;
    target.subTitleTextView = null;
    target.sureBtn = null;
    target.cancelBtn = null;

    // Listeners are removed before the references are dropped, so clicks no longer reach the
    // dialog.
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
