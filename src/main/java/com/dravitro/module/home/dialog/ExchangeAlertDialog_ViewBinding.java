/*
 * Binds ExchangeAlertDialog's title and subtitle views by id and sends the sure and cancel clicks
 * to onClickSure and onClickCancel. The dialog has no button fields, so the button views are kept
 * here only so unbind can detach their listeners. unbind may be called only once.
 */
package com.dravitro.module.home.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class ExchangeAlertDialog_ViewBinding implements Unbinder {
  private ExchangeAlertDialog target;

  private View viewBtnSure;

  private View viewBtnCancel;

  public ExchangeAlertDialog_ViewBinding(ExchangeAlertDialog target) {
    // Searches the dialog window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ExchangeAlertDialog_ViewBinding(final ExchangeAlertDialog target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'subTitleTextView'", TextView.class);
    // Looked up only to attach a listener; no dialog field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickSure'");
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSure(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClickCancel takes no argument, so the clicked view is dropped.
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeAlertDialog target = this.target;
    // A second unbind throws rather than nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.subTitleTextView = null;

    // Listeners are detached so the buttons no longer call into the dialog.
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
