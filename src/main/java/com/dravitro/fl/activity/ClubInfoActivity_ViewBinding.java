/*
 * Binds the views of a ClubInfoActivity layout onto the activity's fields, and wires six of those
 * views to the activity's single onClick handler. The constructor looks up each view by id under a
 * source view and assigns it to the matching target field. For each clickable view it also keeps
 * the view in a private field, so unbind can detach its listener later. unbind may run at most
 * once: it clears the target reference, nulls every bound field on the activity, and removes each
 * stored click listener.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class ClubInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ClubInfoActivity target;

  /**
   * Holds the clickable views apart from the activity fields, so unbind can still clear their
   * listeners after the activity's fields have been nulled.
   */
  private View viewCreateRoomSetting;
  private View viewData;
  private View viewNoticeMore;
  private View viewNotice;
  private View viewPromoterSetting;
  private View viewSetting;

  /**
   * Binds against the window's decor view, so every id is searched in the whole activity
   * hierarchy; the content view must already be set.
   */
  public ClubInfoActivity_ViewBinding(ClubInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClubInfoActivity_ViewBinding(final ClubInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so a layout change fails at bind time rather than leaving a null field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mClubidTextView = Utils.findRequiredViewAsType(source, R.id.tv_clubid, "field 'mClubidTextView'", TextView.class);
    target.mMemberTextView = Utils.findRequiredViewAsType(source, R.id.tv_clubmember, "field 'mMemberTextView'", TextView.class);
    target.mClubLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_clublogo, "field 'mClubLogoImageView'", ImageView.class);
    target.mClubNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_clubname, "field 'mClubNameTextView'", TextView.class);
    // Clickable views are found first and cast in a separate step, because the same view object is
    // needed both for the typed field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.tv_createroom_setting, "field 'mCreateRoomSettingTextView' and method 'onClick'");
    target.mCreateRoomSettingTextView = Utils.castView(view, R.id.tv_createroom_setting, "field 'mCreateRoomSettingTextView'", TextView.class);
    viewCreateRoomSetting = view;
    // DebouncingOnClickListener filters rapid repeated taps. All six listeners forward to the same
    // target.onClick, which has to tell the views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_data, "field 'mClubDataTextView' and method 'onClick'");
    target.mClubDataTextView = Utils.castView(view, R.id.tv_data, "field 'mClubDataTextView'", TextView.class);
    viewData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNoticeTextView = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'mNoticeTextView'", TextView.class);
    target.mNoticeEmptyTextView = Utils.findRequiredViewAsType(source, R.id.tv_notice_empty, "field 'mNoticeEmptyTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_notice_more, "field 'mNoticeMoreImageView' and method 'onClick'");
    target.mNoticeMoreImageView = Utils.castView(view, R.id.iv_notice_more, "field 'mNoticeMoreImageView'", ImageView.class);
    viewNoticeMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mInviteImageView = Utils.findRequiredViewAsType(source, R.id.iv_invite, "field 'mInviteImageView'", ImageView.class);
    target.mManagerLayout = Utils.findRequiredViewAsType(source, R.id.layout_manager, "field 'mManagerLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_notice, "field 'mNoticeLayout' and method 'onClick'");
    target.mNoticeLayout = Utils.castView(view, R.id.layout_notice, "field 'mNoticeLayout'", RelativeLayout.class);
    viewNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_promoter_setting, "field 'mPromoterSettingTextView' and method 'onClick'");
    target.mPromoterSettingTextView = Utils.castView(view, R.id.tv_promoter_setting, "field 'mPromoterSettingTextView'", TextView.class);
    viewPromoterSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'mSettingTextView' and method 'onClick'");
    target.mSettingTextView = Utils.castView(view, R.id.tv_setting, "field 'mSettingTextView'", TextView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClubInfoActivity target = this.target;
    // A second call finds target already null and throws, rather than touching a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding is marked spent even if a later step throws.
    this.target = null;

    target.mTitleBar = null;
    target.mClubidTextView = null;
    target.mMemberTextView = null;
    target.mClubLogoImageView = null;
    target.mClubNameTextView = null;
    target.mCreateRoomSettingTextView = null;
    target.mClubDataTextView = null;
    target.mNoticeTextView = null;
    target.mNoticeEmptyTextView = null;
    target.mNoticeMoreImageView = null;
    target.mInviteImageView = null;
    target.mManagerLayout = null;
    target.mNoticeLayout = null;
    target.mPromoterSettingTextView = null;
    target.mSettingTextView = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the views no
    // longer hold a reference to the activity.
    viewCreateRoomSetting.setOnClickListener(null);
    viewCreateRoomSetting = null;
    viewData.setOnClickListener(null);
    viewData = null;
    viewNoticeMore.setOnClickListener(null);
    viewNoticeMore = null;
    viewNotice.setOnClickListener(null);
    viewNotice = null;
    viewPromoterSetting.setOnClickListener(null);
    viewPromoterSetting = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
