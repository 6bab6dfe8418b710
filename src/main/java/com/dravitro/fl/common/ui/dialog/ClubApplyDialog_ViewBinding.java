/*
 * Connects ClubApplyDialog's annotated fields to views in its window, routes both button clicks to
 * onViewClicked, and undoes all of this in unbind. The one-argument constructor searches the
 * dialog's decor view, so it must run after setContentView. Each lookup throws on a missing or
 * wrongly typed view, naming the field in its message.
 */
package com.dravitro.fl.common.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class ClubApplyDialog_ViewBinding implements Unbinder {
  private ClubApplyDialog target;

  /**
   * The button views are kept here so unbind can detach their listeners after the target's fields
   * are cleared.
   */
  private View refuseView;

  private View agreeView;

  public ClubApplyDialog_ViewBinding(ClubApplyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClubApplyDialog_ViewBinding(final ClubApplyDialog target, View source) {
    this.target = target;

    View view;
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mUserHead'", ImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mAgeSex = Utils.findRequiredViewAsType(source, R.id.age_sex, "field 'mAgeSex'", TextView.class);
    target.mContentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'mContentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_refuse, "field 'mBtnRefuse' and method 'onViewClicked'");
    target.mBtnRefuse = Utils.castView(view, R.id.btn_refuse, "field 'mBtnRefuse'", Button.class);
    refuseView = view;
    // The debouncing listener ignores a click that arrives before the previous click's reset has
    // run on the main thread, which limits repeated onViewClicked calls from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree' and method 'onViewClicked'");
    target.mBtnAgree = Utils.castView(view, R.id.btn_agree, "field 'mBtnAgree'", Button.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ClubApplyDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserHead = null;
    target.mNickName = null;
    target.mAgeSex = null;
    target.mContentText = null;
    target.mBtnRefuse = null;
    target.mBtnAgree = null;

    // Listeners are removed through the stored views because the target's button fields were just
    // set to null.
    refuseView.setOnClickListener(null);
    refuseView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
