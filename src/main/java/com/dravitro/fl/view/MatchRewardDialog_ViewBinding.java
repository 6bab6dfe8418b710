/*
 * Binds the list, empty text, title layout and bottom text of a MatchRewardDialog by resource id,
 * and nulls them on unbind. MatchRewardDialog's onCreate and its query reply toggle these views'
 * visibility, so all four must be found before the adapter is attached.
 */
package com.dravitro.fl.view;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class MatchRewardDialog_ViewBinding implements Unbinder {
  private MatchRewardDialog target;

  public MatchRewardDialog_ViewBinding(MatchRewardDialog target) {
    // Searches the window's decor view, which holds the content view set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public MatchRewardDialog_ViewBinding(MatchRewardDialog target, View source) {
    this.target = target;

    target.mDataListView = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'mDataListView'", ListView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBottomTextView = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mBottomTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchRewardDialog target = this.target;
    // A second unbind throws because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataListView = null;
    target.mEmptyTextView = null;
    target.mTitleLayout = null;
    target.mBottomTextView = null;
  }
}
