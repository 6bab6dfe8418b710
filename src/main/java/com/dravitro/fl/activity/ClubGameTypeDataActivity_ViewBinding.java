/*
 * Binds the title bar, the RecyclerView data list, the score filter field and the tab layout of
 * ClubGameTypeDataActivity by view id, and clears those same fields on unbind. The one-argument
 * constructor searches the window's decor view, so it must run after the content view is set. The
 * two-argument form accepts any root view.
 */
package com.dravitro.fl.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class ClubGameTypeDataActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared, so a second unbind throws.
   */
  private ClubGameTypeDataActivity target;

  public ClubGameTypeDataActivity_ViewBinding(ClubGameTypeDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClubGameTypeDataActivity_ViewBinding(ClubGameTypeDataActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    // The lv_data view must be a RecyclerView in this layout; a missing id or another type makes
    // the lookup fail.
    target.mDataListView = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'mDataListView'", RecyclerView.class);
    target.scoreFilterEditText = Utils.findRequiredViewAsType(source, R.id.filter_score, "field 'scoreFilterEditText'", EditText.class);
    target.xTabLayout= Utils.findRequiredViewAsType(source, R.id.xtab_layout, "field 'xTabLayout'", XTabLayout.class);

  }

  @Override
  public void unbind() {
    ClubGameTypeDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDataListView = null;
    target.scoreFilterEditText = null;
    target.xTabLayout = null;

  }
}
