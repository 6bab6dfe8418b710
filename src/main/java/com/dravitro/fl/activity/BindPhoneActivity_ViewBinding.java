package com.dravitro.fl.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

/**
 * Connects BindPhoneActivity to its layout. It fills the three view fields and attaches click
 * listeners that call getVcode and bind. It keeps the two button views so that unbind can detach
 * their listeners along with clearing the fields.
 */
public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View viewGetVcode;
  private View viewBind;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the click listeners below capture it to call its methods.
   */
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mTitlebar =
        Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", TitleBarView.class);
    target.mPhoneEditText =
        Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhoneEditText'", EditText.class);
    target.mVcodeEditText =
        Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'mVcodeEditText'",
            EditText.class);
    // The button views are kept in fields only so unbind can remove their listeners later.
    view = Utils.findRequiredView(source, R.id.btn_getVcode, "method 'getVcode'");
    viewGetVcode = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive before the previous one
    // has been handled, so a double tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVcode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'bind'");
    viewBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bind();
      }
    });
  }

  /**
   * Detaching the listeners means a later tap cannot call into the activity; calling unbind twice
   * throws.
   */
  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mPhoneEditText = null;
    target.mVcodeEditText = null;

    viewGetVcode.setOnClickListener(null);
    viewGetVcode = null;
    viewBind.setOnClickListener(null);
    viewBind = null;
  }
}
