/*
 * Binds the title bar, the ListView data list, the score filter field and the tab layout of
 * ClubHistoryDataActivity by view id, and nulls those fields on unbind. The single-argument
 * constructor reads from the window's decor view, so it needs the content view already set.
 * Unbinding is allowed once per binding.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class ClubHistoryDataActivity_ViewBinding implements Unbinder {
  private ClubHistoryDataActivity target;

  public ClubHistoryDataActivity_ViewBinding(ClubHistoryDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClubHistoryDataActivity_ViewBinding(ClubHistoryDataActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    // Here lv_data must be a ListView; a missing id or a view of another type makes the lookup
    // fail.
    target.mDataListView = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'mDataListView'", ListView.class);
    target.scoreFilterEditText = Utils.findRequiredViewAsType(source, R.id.filter_score, "field 'scoreFilterEditText'", EditText.class);
    target.xTabLayout= Utils.findRequiredViewAsType(source, R.id.xtab_layout, "field 'xTabLayout'", XTabLayout.class);

  }

  @Override
  public void unbind() {
    ClubHistoryDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDataListView = null;
    target.scoreFilterEditText = null;
    target.xTabLayout = null;

  }
}
