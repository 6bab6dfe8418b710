/*
 * Connects ChallengeInviteDialog's views to its fields by id and routes clicks on both buttons to
 * onViewClicked; unbind undoes this. A missing view or one of the wrong type makes binding throw.
 */
package com.dravitro.fl.common.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

public class ChallengeInviteDialog_ViewBinding implements Unbinder {
  private ChallengeInviteDialog target;

  private View viewBtnRefuse;

  private View viewBtnAgree;

  /**
   * Searches the dialog window's decor view, so the dialog's content must already be set.
   */
  public ChallengeInviteDialog_ViewBinding(ChallengeInviteDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChallengeInviteDialog_ViewBinding(final ChallengeInviteDialog target, View source) {
    this.target = target;

    View view;
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mUserHead'", ImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_refuse, "field 'mBtnRefuse' and method 'onViewClicked'");
    target.mBtnRefuse = Utils.castView(view, R.id.btn_refuse, "field 'mBtnRefuse'", ClickButtonView.class);
    // Kept so unbind can detach the click listener.
    viewBtnRefuse = view;
    // Drops rapid repeat clicks, so a fast double tap does not send two join requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree' and method 'onViewClicked'");
    target.mBtnAgree = Utils.castView(view, R.id.btn_agree, "field 'mBtnAgree'", ClickButtonView.class);
    viewBtnAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mUserFrom = Utils.findRequiredViewAsType(source, R.id.user_from, "field 'mUserFrom'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mDesText = Utils.findRequiredViewAsType(source, R.id.des_text, "field 'mDesText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChallengeInviteDialog target = this.target;
    // A second unbind throws; the first clears the fields and listeners so the views stop
    // referencing the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserHead = null;
    target.mNickName = null;
    target.mBtnRefuse = null;
    target.mBtnAgree = null;
    target.mUserFrom = null;
    target.mContent = null;
    target.mDesText = null;

    viewBtnRefuse.setOnClickListener(null);
    viewBtnRefuse = null;
    viewBtnAgree.setOnClickListener(null);
    viewBtnAgree = null;
  }
}
