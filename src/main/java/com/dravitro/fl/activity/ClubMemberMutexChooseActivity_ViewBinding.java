/*
 * Connects the four view fields of ClubMemberMutexChooseActivity to the views in its layout using
 * ButterKnife. The constructor looks up each view by id under a root view and assigns it to its
 * field. unbind sets the fields back to null and may be called only once.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class ClubMemberMutexChooseActivity_ViewBinding implements Unbinder {
  private ClubMemberMutexChooseActivity target;

  public ClubMemberMutexChooseActivity_ViewBinding(ClubMemberMutexChooseActivity target) {
    // Given only the activity, the window's decor view is used as the root, so lookups search the
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  public ClubMemberMutexChooseActivity_ViewBinding(ClubMemberMutexChooseActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes ButterKnife throw,
    // with the field name in the message.
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mHeaderLayout'", RelativeLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
    target.mUserListListView = Utils.findRequiredViewAsType(source, R.id.lv_userList, "field 'mUserListListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ClubMemberMutexChooseActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mHeaderLayout = null;
    target.mTitleTextView = null;
    target.mUserListListView = null;
  }
}
