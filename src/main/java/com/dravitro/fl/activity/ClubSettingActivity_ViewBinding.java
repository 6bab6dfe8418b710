/*
 * Fills ClubSettingActivity's view fields from its layout and later clears them again. The
 * one-argument constructor searches from the activity's window decor view. The two-argument
 * constructor looks up each id under the given root and assigns the matching view straight into
 * the activity's field. unbind reverses this once: it nulls every field and marks the binding as
 * cleared, so calling it a second time throws.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class ClubSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, and that null is how a later
   * unbind call knows the bindings are already gone.
   */
  private ClubSettingActivity target;

  public ClubSettingActivity_ViewBinding(ClubSettingActivity target) {
    // Searching from the decor view covers the whole window, so every id below only has to exist
    // somewhere in the activity's content, title bar included.
    this(target, target.getWindow().getDecorView());
  }

  public ClubSettingActivity_ViewBinding(ClubSettingActivity target, View source) {
    this.target = target;

    // Each lookup needs the id under source with a view of the given class; otherwise it throws,
    // and the quoted field description goes into the error message. Fields are assigned directly,
    // so the activity must not declare them private.
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.mForbiddenCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_forbiden, "field 'mForbiddenCheckBox'", CheckBox.class);
    target.mDisturbCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_disturb, "field 'mDisturbCheckBox'", CheckBox.class);
    target.mForbiddenLayout = Utils.findRequiredViewAsType(source, R.id.layout_forbidden, "field 'mForbiddenLayout'", RelativeLayout.class);
    target.mForbiddenAddFriendLayout = Utils.findRequiredViewAsType(source, R.id.layout_forbidden_add_friend, "field 'mForbiddenAddFriendLayout'", RelativeLayout.class);
    target.mForbiddenAddFriendCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_forbiden_add_friend, "field 'mForbiddenAddFriendCheckBox'", CheckBox.class);
    target.mClubRankLayout = Utils.findRequiredViewAsType(source, R.id.layout_club_rank, "field 'mClubRankLayout'", RelativeLayout.class);
    target.mClubRankCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_club_rank, "field 'mClubRankCheckBox'", CheckBox.class);
    target.mTextRecordCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_text_record_share, "field 'mTextRecordCheckBox'", CheckBox.class);
    target.mRecordShareLayout = Utils.findRequiredViewAsType(source, R.id.layout_text_record_share, "field 'mRecordShareLayout'", RelativeLayout.class);
    target.mRecordToClubLayout = Utils.findRequiredViewAsType(source, R.id.layout_record_to_club, "field 'mRecordToClubLayout'", RelativeLayout.class);
    target.mRecordToClubCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_record_to_club, "field 'mRecordToClubCheckBox'", CheckBox.class);
    target.mMaxDeskLayout = Utils.findRequiredViewAsType(source, R.id.layout_max_desk, "field 'mMaxDeskLayout'", RelativeLayout.class);
    target.mMaxDeskTextView = Utils.findRequiredViewAsType(source, R.id.tv_max_desk, "field 'mMaxDeskTextView'", TextView.class);
    target.mMutexLayout = Utils.findRequiredViewAsType(source, R.id.layout_club_mutex, "field 'mMutexLayout'", RelativeLayout.class);
    target.mMutexCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_club_mutex, "field 'mMutexCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // Copy the target into a local before clearing the member, so the fields below can still be
    // reached after the member is nulled.
    ClubSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the member first makes any repeated unbind hit the check above instead of nulling
    // the fields again.
    this.target = null;

    // Dropping every view reference means the activity holds no views once unbound. This list must
    // name the same fields the constructor assigns.
    target.mTitleBarView = null;
    target.mForbiddenCheckBox = null;
    target.mDisturbCheckBox = null;
    target.mForbiddenLayout = null;
    target.mForbiddenAddFriendLayout = null;
    target.mForbiddenAddFriendCheckBox = null;
    target.mClubRankLayout = null;
    target.mClubRankCheckBox = null;
    target.mTextRecordCheckBox = null;
    target.mRecordShareLayout = null;
    target.mRecordToClubLayout = null;
    target.mRecordToClubCheckBox = null;
    target.mMaxDeskLayout = null;
    target.mMaxDeskTextView = null;
    target.mMutexLayout = null;
    target.mMutexCheckBox = null;
  }
}
