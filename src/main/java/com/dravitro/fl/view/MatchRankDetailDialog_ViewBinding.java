/*
 * Connects the list and back-button fields of MatchRankDetailDialog to the lv_data and btn_back
 * views, and clears them on unbind.
 */
package com.dravitro.fl.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class MatchRankDetailDialog_ViewBinding implements Unbinder {
  private MatchRankDetailDialog target;

  @UiThread
  public MatchRankDetailDialog_ViewBinding(MatchRankDetailDialog target) {
    // A dialog's content sits under its window's decor view, so lookups start there, and
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchRankDetailDialog_ViewBinding(MatchRankDetailDialog target, View source) {
    this.target = target;

    // A missing or mistyped view throws at bind time.
    target.mDataListView = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'mDataListView'", ListView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchRankDetailDialog target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataListView = null;
    target.mBackBtn = null;
  }
}
