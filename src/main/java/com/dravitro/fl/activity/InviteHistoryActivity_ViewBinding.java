/*
 * Binds the three views that InviteHistoryActivity uses: the title bar, the refresh layout and the
 * record list. They are found in the given root view, and a missing view makes the constructor
 * throw. unbind() nulls them once, and calling it again throws.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InviteHistoryActivity_ViewBinding implements Unbinder {
  private InviteHistoryActivity target;

  public InviteHistoryActivity_ViewBinding(InviteHistoryActivity target) {
    // The decor view is the search root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public InviteHistoryActivity_ViewBinding(InviteHistoryActivity target, View source) {
    this.target = target;

    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mDataListView = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'mDataListView'", ListView.class);
  }

  @Override
  public void unbind() {
    InviteHistoryActivity target = this.target;
    // The binder can be used only once; a second call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mRefreshLayout = null;
    target.mDataListView = null;
  }
}
