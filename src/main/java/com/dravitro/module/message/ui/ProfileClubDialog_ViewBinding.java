/*
 * Connects ProfileClubDialog's annotated fields and its join handler to the views of the dialog
 * window, and later undoes that link. The one-argument constructor searches the dialog's decor
 * view, and each lookup throws an exception naming the field or method if the layout lacks the id.
 * unbind clears the four view fields and the join button's listener, and a second call throws
 * IllegalStateException because target is already null.
 */
package com.dravitro.module.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class ProfileClubDialog_ViewBinding implements Unbinder {
  private ProfileClubDialog target;

  private View btnJoinView;

  @UiThread
  public ProfileClubDialog_ViewBinding(ProfileClubDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileClubDialog_ViewBinding(final ProfileClubDialog target, View source) {
    this.target = target;

    View view;
    target.clubNameView = Utils.findRequiredViewAsType(source, R.id.tv_club_name, "field 'clubNameView'", TextView.class);
    target.clubLogoView = Utils.findRequiredViewAsType(source, R.id.iv_club_logo, "field 'clubLogoView'", ImageView.class);
    target.clubOwnerView = Utils.findRequiredViewAsType(source, R.id.tv_club_owner, "field 'clubOwnerView'", TextView.class);
    target.clubMemberView = Utils.findRequiredViewAsType(source, R.id.tv_club_member, "field 'clubMemberView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_join, "method 'joinClub'");
    btnJoinView = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores further clicks until the
    // current one has been handled and clicks are re-enabled on the next frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinClub();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileClubDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clubNameView = null;
    target.clubLogoView = null;
    target.clubOwnerView = null;
    target.clubMemberView = null;

    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
  }
}
