/*
 * Binds the title bar and remark field of an EditClubNameCardActivity layout. Every text change in
 * the remark field goes to onTextChange, and debounced clicks on the delete button go to
 * clearEditText. unbind nulls the activity's fields and removes both listeners, and may run only
 * once.
 */
package com.dravitro.module.message.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class EditClubNameCardActivity_ViewBinding implements Unbinder {
  private EditClubNameCardActivity target;

  private View viewEtRemark;

  /**
   * Kept so that unbind removes exactly this watcher from the field.
   */
  private TextWatcher viewEtRemarkTextWatcher;

  private View viewBtnDelete;

  public EditClubNameCardActivity_ViewBinding(EditClubNameCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditClubNameCardActivity_ViewBinding(final EditClubNameCardActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    view = Utils.findRequiredView(source, R.id.et_remark, "field 'remarkText' and method 'onTextChange'");
    target.remarkText = Utils.castView(view, R.id.et_remark, "field 'remarkText'", EditText.class);
    viewEtRemark = view;
    viewEtRemarkTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Receives the field's whole current text, so the empty text set by clearEditText also
        // reaches onTextChange and disables saving.
        target.onTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEtRemarkTextWatcher);
    // The delete button is looked up only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'clearEditText'");
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEditText();
      }
    });
  }

  @Override
  public void unbind() {
    EditClubNameCardActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The watcher is removed from the field below before its reference is dropped, so later edits
    // no longer call into the released activity.
    target.mTitleBarView = null;
    target.remarkText = null;

    ((TextView) viewEtRemark).removeTextChangedListener(viewEtRemarkTextWatcher);
    viewEtRemarkTextWatcher = null;
    viewEtRemark = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
