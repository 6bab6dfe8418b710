/*
 * Binds four views of a ClubMemberActivity layout (the member list, title bar, search box and
 * refresh layout) onto the activity's fields by id, and unbind nulls them again. No click
 * listeners are attached here, so unbinding only clears fields. Calling unbind twice throws,
 * because the first call nulls target.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.ClearableEditText;
import com.dravitro.fl.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClubMemberActivity_ViewBinding implements Unbinder {
  private ClubMemberActivity target;

  public ClubMemberActivity_ViewBinding(ClubMemberActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ClubMemberActivity_ViewBinding(ClubMemberActivity target, View source) {
    this.target = target;

    target.mMemberListView = Utils.findRequiredViewAsType(source, R.id.lv_member, "field 'mMemberListView'", ListView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEditText'", ClearableEditText.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ClubMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberListView = null;
    target.mTitleBar = null;
    target.mSearchEditText = null;
    target.mRefreshLayout = null;
  }
}
