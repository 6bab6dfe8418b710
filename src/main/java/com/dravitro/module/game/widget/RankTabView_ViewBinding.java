/*
 * Assigns RankTabView's radio group, tab layout and three date buttons from the views with
 * matching ids under source, and nulls them all on unbind.
 */
package com.dravitro.module.game.widget;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;

public class RankTabView_ViewBinding implements Unbinder {
  private RankTabView target;

  public RankTabView_ViewBinding(RankTabView target) {
    this(target, target);
  }

  /**
   * findRequiredViewAsType fails with an exception naming the field when an id is missing or its
   * view has the wrong type, so all five views must exist in the inflated layout.
   */
  public RankTabView_ViewBinding(RankTabView target, View source) {
    this.target = target;

    target.dateRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_datetype, "field 'dateRadioGroup'", RadioGroup.class);
    target.mGameTypeTab = Utils.findRequiredViewAsType(source, R.id.game_type_tab, "field 'mGameTypeTab'", XTabLayout.class);
    target.mRbToday = Utils.findRequiredViewAsType(source, R.id.rb_today, "field 'mRbToday'", RadioButton.class);
    target.mRbDays = Utils.findRequiredViewAsType(source, R.id.rb_days, "field 'mRbDays'", RadioButton.class);
    target.mRbTotal = Utils.findRequiredViewAsType(source, R.id.rb_total, "field 'mRbTotal'", RadioButton.class);
  }

  @Override
  public void unbind() {
    RankTabView target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateRadioGroup = null;
    target.mGameTypeTab = null;
    target.mRbToday = null;
    target.mRbDays = null;
    target.mRbTotal = null;
  }
}
