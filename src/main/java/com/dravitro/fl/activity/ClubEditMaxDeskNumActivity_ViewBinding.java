/*
 * Binds the three annotated fields of ClubEditMaxDeskNumActivity to views found by id and clears
 * them on unbind. The one-argument constructor searches under the window's decor view. Each lookup
 * throws if its view is missing or has the wrong type, and the error names the field. unbind
 * clears the target reference first, so a second call throws instead of clearing the fields again.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class ClubEditMaxDeskNumActivity_ViewBinding implements Unbinder {
  private ClubEditMaxDeskNumActivity target;

  public ClubEditMaxDeskNumActivity_ViewBinding(ClubEditMaxDeskNumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClubEditMaxDeskNumActivity_ViewBinding(ClubEditMaxDeskNumActivity target, View source) {
    this.target = target;

    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.mMaxNumEditText = Utils.findRequiredViewAsType(source, R.id.et_max_num, "field 'mMaxNumEditText'", EditText.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ClubEditMaxDeskNumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mMaxNumEditText = null;
    target.mConfirmBtn = null;
  }
}
