/*
 * ButterKnife binding for ClubAutoSettingListActivity: the constructor looks up the title bar,
 * list, exception layout and tips views by id and assigns them to the activity's fields, and
 * unbind clears them again.
 */
package com.dravitro.fl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.ExceptionLayout;
import com.dravitro.fl.view.TitleBarView;

public class ClubAutoSettingListActivity_ViewBinding implements Unbinder {
  private ClubAutoSettingListActivity target;

  @UiThread
  public ClubAutoSettingListActivity_ViewBinding(ClubAutoSettingListActivity target) {
    // Binds against the window's decor view, so all four views must already be in the content view
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClubAutoSettingListActivity_ViewBinding(ClubAutoSettingListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mGameListView = Utils.findRequiredViewAsType(source, R.id.lv_game, "field 'mGameListView'", ListView.class);
    target.mExceptionLayout = Utils.findRequiredViewAsType(source, R.id.exception_view, "field 'mExceptionLayout'", ExceptionLayout.class);
    target.mTipsTextView = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubAutoSettingListActivity target = this.target;
    // A second unbind call throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mGameListView = null;
    target.mExceptionLayout = null;
    target.mTipsTextView = null;
  }
}
