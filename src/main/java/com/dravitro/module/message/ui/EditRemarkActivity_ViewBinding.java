/*
 * Binds the remark field, title bar and delete button of an EditRemarkActivity layout. Each text
 * change goes to onTextChange, and debounced delete clicks go to clearEditText. unbind clears the
 * activity's fields and removes both listeners, and throws if it is called a second time.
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

public class EditRemarkActivity_ViewBinding implements Unbinder {
  private EditRemarkActivity target;

  private View viewEtRemark;

  private TextWatcher viewEtRemarkTextWatcher;

  private View viewBtnDelete;

  public EditRemarkActivity_ViewBinding(EditRemarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditRemarkActivity_ViewBinding(final EditRemarkActivity target, View source) {
    this.target = target;

    View view;
    // Attaching the watcher does not fire it, so onTextChange, which uses titleBarView, only runs
    // after the title bar below has been bound.
    view = Utils.findRequiredView(source, R.id.et_remark, "field 'remarkText' and method 'onTextChange'");
    target.remarkText = Utils.castView(view, R.id.et_remark, "field 'remarkText'", EditText.class);
    viewEtRemark = view;
    viewEtRemarkTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Receives the field's full current text, so clearing the field disables the save text.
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
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    // Bound only for the click; the activity keeps no field for the delete button.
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
    EditRemarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The watcher removal below stops later edits from reaching onTextChange, which would
    // otherwise use the now-null titleBarView.
    target.remarkText = null;
    target.titleBarView = null;

    ((TextView) viewEtRemark).removeTextChangedListener(viewEtRemarkTextWatcher);
    viewEtRemarkTextWatcher = null;
    viewEtRemark = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
