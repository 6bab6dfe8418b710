/*
 * Binds eight views of the ClubMemberMutexActivity layout onto the activity's protected fields by
 * id, and unbind sets them back to null. No listeners are attached here; the activity wires its
 * own in onCreate after binding. A second unbind throws, because the first call clears target.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.ExceptionLayout;
import com.dravitro.fl.view.TitleBarView;

public class ClubMemberMutexActivity_ViewBinding implements Unbinder {
  private ClubMemberMutexActivity target;

  public ClubMemberMutexActivity_ViewBinding(ClubMemberMutexActivity target) {
    // Uses the decor view, so the content view has to be set first, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ClubMemberMutexActivity_ViewBinding(ClubMemberMutexActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    // The activity's query result toggles mEmptyLayout and mContentLayout against each other, so
    // both ids must exist in the layout.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mEmptyLayout'", RelativeLayout.class);
    target.mExceptionLayout = Utils.findRequiredViewAsType(source, R.id.layout_exception, "field 'mExceptionLayout'", ExceptionLayout.class);
    target.mSettingBtn = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'mSettingBtn'", Button.class);
    target.mMemberListView = Utils.findRequiredViewAsType(source, R.id.lv_member, "field 'mMemberListView'", ListView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mContentLayout'", RelativeLayout.class);
    // mAddTextView is bound to the tv_title id, and the activity attaches the add click to it.
    target.mAddTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mAddTextView'", TextView.class);
    target.mNicknameTextView = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNicknameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ClubMemberMutexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEmptyLayout = null;
    target.mExceptionLayout = null;
    target.mSettingBtn = null;
    target.mMemberListView = null;
    target.mContentLayout = null;
    target.mAddTextView = null;
    target.mNicknameTextView = null;
  }
}
