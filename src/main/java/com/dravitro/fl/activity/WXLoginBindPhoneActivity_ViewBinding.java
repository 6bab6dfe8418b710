/*
 * Connects the activity's views and clicks. The constructor finds the title bar, both inputs and
 * the code button by id and assigns them to the activity's fields. It also sets debouncing click
 * listeners that call getVcode and bind. unbind reverses all of this and may run only once.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class WXLoginBindPhoneActivity_ViewBinding implements Unbinder {
  private WXLoginBindPhoneActivity target;

  private View getVcodeView;

  private View bindView;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set; onCreate
   * calls setContentView before ButterKnife.bind.
   */
  public WXLoginBindPhoneActivity_ViewBinding(WXLoginBindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WXLoginBindPhoneActivity_ViewBinding(final WXLoginBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhoneEditText'", EditText.class);
    target.mVcodeEditText = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'mVcodeEditText'", EditText.class);
    // The code button is both a field and a click target, so the found view is also kept in
    // getVcodeView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_getVcode, "field 'mGetVerifyButton' and method 'getVcode'");
    target.mGetVerifyButton = Utils.castView(view, R.id.btn_getVcode, "field 'mGetVerifyButton'", Button.class);
    getVcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVcode();
      }
    });
    // The bind button has no field; only its listener is attached, so bindView is the one
    // reference kept.
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'bind'");
    bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bind();
      }
    });
  }

  @Override
  public void unbind() {
    WXLoginBindPhoneActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPhoneEditText = null;
    target.mVcodeEditText = null;
    target.mGetVerifyButton = null;

    // Listeners are removed as well as fields, so later clicks cannot call into the activity.
    getVcodeView.setOnClickListener(null);
    getVcodeView = null;
    bindView.setOnClickListener(null);
    bindView = null;
  }
}
