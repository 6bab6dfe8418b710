/*
 * Connects an UserInfoDialog to the views of its layout and later releases them. The constructor
 * looks up each required view by id under a source view and assigns it, typed, to the dialog's
 * fields: a base layout, avatar, sex icon, nickname, user id, an add-friend button, and three game
 * slots. unbind clears the held dialog reference and sets every one of those fields back to null,
 * and it may run only once.
 */
package com.dravitro.fl.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds the dialog's profile views and its three recent-game slots. The add-friend button gets its
 * listener in onCreate, so nothing is wired here.
 */
public class UserInfoDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind. Its null value afterwards is how a second unbind is detected.
   */
  private UserInfoDialog target;

  @UiThread
  public UserInfoDialog_ViewBinding(UserInfoDialog target) {
    // Searches under the dialog window's decor view, so the dialog's content must already be set
    // for the ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoDialog_ViewBinding(UserInfoDialog target, View source) {
    // Keeps the dialog so that unbind can clear the same fields later.
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing under
    // source or the view has another type, so the layout and these fields must change together.
    target.mBaseLayout = Utils.findRequiredViewAsType(source, R.id.layout_base, "field 'mBaseLayout'", RelativeLayout.class);
    target.mHeadPicImageView = Utils.findRequiredViewAsType(source, R.id.iv_headpic, "field 'mHeadPicImageView'", ImageView.class);
    target.mSexImageView = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mSexImageView'", ImageView.class);
    target.mNickNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickNameTextView'", TextView.class);
    target.mUserIdTextView = Utils.findRequiredViewAsType(source, R.id.tv_userid, "field 'mUserIdTextView'", TextView.class);
    // Each of the three game slots has a container, a rounded logo and a name, and slot n uses the
    // ids ending in _n.
    target.mGameLayout1 = Utils.findRequiredViewAsType(source, R.id.layout_game_1, "field 'mGameLayout1'", RelativeLayout.class);
    target.mGameLogoImageView1 = Utils.findRequiredViewAsType(source, R.id.iv_game_logo_1, "field 'mGameLogoImageView1'", RoundedImageView.class);
    target.mGameNameTextView1 = Utils.findRequiredViewAsType(source, R.id.tv_game_name_1, "field 'mGameNameTextView1'", TextView.class);
    target.mGameLayout2 = Utils.findRequiredViewAsType(source, R.id.layout_game_2, "field 'mGameLayout2'", RelativeLayout.class);
    target.mGameLogoImageView2 = Utils.findRequiredViewAsType(source, R.id.iv_game_logo_2, "field 'mGameLogoImageView2'", RoundedImageView.class);
    target.mGameNameTextView2 = Utils.findRequiredViewAsType(source, R.id.tv_game_name_2, "field 'mGameNameTextView2'", TextView.class);
    target.mGameLayout3 = Utils.findRequiredViewAsType(source, R.id.layout_game_3, "field 'mGameLayout3'", RelativeLayout.class);
    target.mGameLogoImageView3 = Utils.findRequiredViewAsType(source, R.id.iv_game_logo_3, "field 'mGameLogoImageView3'", RoundedImageView.class);
    target.mGameNameTextView3 = Utils.findRequiredViewAsType(source, R.id.tv_game_name_3, "field 'mGameNameTextView3'", TextView.class);
    // Only the view is assigned here; no click listener is set in this class.
    target.mAddFriendBtn = Utils.findRequiredViewAsType(source, R.id.btn_add_friend, "field 'mAddFriendBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // dialog.
    this.target = null;

    // After this, every bound field is null, so dialog code that runs after unbind must not use
    // these views.
    target.mBaseLayout = null;
    target.mHeadPicImageView = null;
    target.mSexImageView = null;
    target.mNickNameTextView = null;
    target.mUserIdTextView = null;
    target.mGameLayout1 = null;
    target.mGameLogoImageView1 = null;
    target.mGameNameTextView1 = null;
    target.mGameLayout2 = null;
    target.mGameLogoImageView2 = null;
    target.mGameNameTextView2 = null;
    target.mGameLayout3 = null;
    target.mGameLogoImageView3 = null;
    target.mGameNameTextView3 = null;
    target.mAddFriendBtn = null;
  }
}
