/*
 * Looks up ActActivity's five views by id from a root view and stores them in the activity's
 * fields, and clears them again on unbind. ButterKnife.bind(this) in ActActivity builds this class
 * by its name, using the window's decor view as the root.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActActivity_ViewBinding implements Unbinder {
  private ActActivity target;

  public ActActivity_ViewBinding(ActActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the field if the id is missing or the view has
   * another type, so the layout must contain all five ids.
   */
  public ActActivity_ViewBinding(ActActivity target, View source) {
    this.target = target;

    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.mDataListView = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'mDataListView'", ListView.class);
    target.mEmptyImageView = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyImageView'", ImageView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * May run only once: a second call finds target already null and throws.
   */
  @Override
  public void unbind() {
    ActActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mDataListView = null;
    target.mEmptyImageView = null;
    target.mEmptyTextView = null;
    target.mRefreshLayout = null;
  }
}
