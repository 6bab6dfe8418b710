/*
 * Connects GameInviteDialog's annotated view fields and its click handler to views in the dialog's
 * layout, and undoes this in unbind. ButterKnife.bind(this) in GameInviteDialog finds this class
 * by its name, so it must keep the target class name followed by _ViewBinding. Binding must happen
 * after setContentView, because every view is looked up as required.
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

public class GameInviteDialog_ViewBinding implements Unbinder {
  private GameInviteDialog target;

  private View refuseView;
  private View agreeView;

  public GameInviteDialog_ViewBinding(GameInviteDialog target) {
    // Searches the dialog window's decor view, which holds the layout only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public GameInviteDialog_ViewBinding(GameInviteDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted text names the field in that error.
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mUserHead'", ImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_refuse, "field 'mBtnRefuse' and method 'onViewClicked'");
    target.mBtnRefuse = Utils.castView(view, R.id.btn_refuse, "field 'mBtnRefuse'", Button.class);
    refuseView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click has
    // been processed. This keeps a double tap from reporting or joining twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree' and method 'onViewClicked'");
    target.mBtnAgree = Utils.castView(view, R.id.btn_agree, "field 'mBtnAgree'", Button.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mUserFrom = Utils.findRequiredViewAsType(source, R.id.user_from, "field 'mUserFrom'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mPlanNameText = Utils.findRequiredViewAsType(source, R.id.plan_text, "field 'mPlanNameText'", TextView.class);
    target.mDesText = Utils.findRequiredViewAsType(source, R.id.des_text, "field 'mDesText'", TextView.class);
  }

  @Override
  public void unbind() {
    GameInviteDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserHead = null;
    target.mNickName = null;
    target.mBtnRefuse = null;
    target.mBtnAgree = null;
    target.mUserFrom = null;
    target.mContent = null;
    target.mPlanNameText = null;
    target.mDesText = null;

    // Removing the listeners keeps the buttons from calling back into the dialog after unbind.
    refuseView.setOnClickListener(null);
    refuseView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
