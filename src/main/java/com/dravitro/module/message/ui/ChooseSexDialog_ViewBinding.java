/*
 * Binds the dialog's RadioGroup from its window's decor view and clears it on unbind. A second
 * unbind throws.
 */
package com.dravitro.module.message.ui;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class ChooseSexDialog_ViewBinding implements Unbinder {
  private ChooseSexDialog target;

  public ChooseSexDialog_ViewBinding(ChooseSexDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseSexDialog_ViewBinding(ChooseSexDialog target, View source) {
    this.target = target;

    // Throws IllegalStateException if rg_group is missing or is not a RadioGroup.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ChooseSexDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
  }
}
