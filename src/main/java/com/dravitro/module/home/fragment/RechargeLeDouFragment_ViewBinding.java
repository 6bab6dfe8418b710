/*
 * Wires a RechargeLeDouFragment to its layout: the constructor finds the discount check box and
 * the grid view inside source and stores them in the fragment's fields. It also forwards each
 * check-state change to target.onCheckedChange. unbind reverses all of this and may run only once
 * per binding.
 */
package com.dravitro.module.home.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.NoScrollGridView;
import com.dravitro.fl.R;

public class RechargeLeDouFragment_ViewBinding implements Unbinder {
  private RechargeLeDouFragment target;

  /**
   * Keeps the check box view so unbind can still detach its listener after the fragment field has
   * been set to null.
   */
  private View view7f0900f4;

  public RechargeLeDouFragment_ViewBinding(final RechargeLeDouFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cb_discount, "field 'discountCheckBox' and method 'onCheckedChange'");
    target.discountCheckBox = Utils.castView(view, R.id.cb_discount, "field 'discountCheckBox'", CheckBox.class);
    view7f0900f4 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChange(isChecked);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", NoScrollGridView.class);
  }

  @Override
  public void unbind() {
    RechargeLeDouFragment target = this.target;
    // Clearing this.target before anything else means a second unbind call fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discountCheckBox = null;
    target.gridView = null;

    ((CompoundButton) view7f0900f4).setOnCheckedChangeListener(null);
    view7f0900f4 = null;
  }
}
