/*
 * Finds the rg_group radio group inside a ChooseSexDialog and assigns it to the dialog's
 * radioGroup field, clearing it again on unbind.
 */
package com.dravitro.fl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class FindFragment$ChooseSexDialog_ViewBinding implements Unbinder {
  private FindFragment.ChooseSexDialog target;

  @UiThread
  public FindFragment$ChooseSexDialog_ViewBinding(FindFragment.ChooseSexDialog target) {
    // Uses the dialog window's decor view as the root, so the content view must already be set or
    // the required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindFragment$ChooseSexDialog_ViewBinding(FindFragment.ChooseSexDialog target,
      View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment.ChooseSexDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
  }
}
