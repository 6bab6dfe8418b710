/*
 * Connects EditInfoActivity's eight view fields to views by id and attaches click listeners that
 * call its six row handlers. The one-argument constructor searches the activity's decor view. Each
 * clickable row is kept in a field so unbind can later remove its listener. unbind then clears
 * every field and throws if called a second time.
 */
package com.dravitro.module.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class EditInfoActivity_ViewBinding implements Unbinder {
  private EditInfoActivity target;

  /**
   * Row views are held only so unbind can detach their listeners.
   */
  private View rlHeadView;
  private View rlSignatureView;
  private View rlNickNameView;
  private View rlLocationView;
  private View rlSexView;
  private View rlBirthdayView;

  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws when an id is missing or the view has another type, so the
   * layout must contain every id listed here with the matching view class.
   */
  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", TitleBarView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'mNameTextView'", TextView.class);
    target.mSexTextView = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mSexTextView'", TextView.class);
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mHeadImageView'", ImageView.class);
    target.mNoHeadTipTextView = Utils.findRequiredViewAsType(source, R.id.tv_head_tip, "field 'mNoHeadTipTextView'", TextView.class);
    target.mSignatureTextView = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mSignatureTextView'", TextView.class);
    target.mBirthdayTextView = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mBirthdayTextView'", TextView.class);
    target.mLocationTextView = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mLocationTextView'", TextView.class);
    // DebouncingOnClickListener drops a click that arrives too soon after another, so a quick
    // double tap opens a dialog or screen once.
    rlHeadView = Utils.findRequiredView(source, R.id.rl_head, "method 'onClickHead'");
    rlHeadView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHead();
      }
    });
    // The signature and nickname rows only start routed screens; their results reach this activity
    // through onStart, not through a listener here.
    rlSignatureView = Utils.findRequiredView(source, R.id.rl_signature, "method 'editSignature'");
    rlSignatureView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editSignature();
      }
    });
    rlNickNameView = Utils.findRequiredView(source, R.id.rl_nickName, "method 'onClickNickName'");
    rlNickNameView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNickName();
      }
    });
    rlLocationView = Utils.findRequiredView(source, R.id.rl_location, "method 'chooseCity'");
    rlLocationView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseCity();
      }
    });
    // The sex row builds and shows a new menu dialog on every tap that gets through the debounce.
    rlSexView = Utils.findRequiredView(source, R.id.rl_sex, "method 'chooseSex'");
    rlSexView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseSex();
      }
    });
    rlBirthdayView = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onCickBirthday'");
    rlBirthdayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCickBirthday();
      }
    });
  }

  @Override
  public void unbind() {
    EditInfoActivity target = this.target;
    // The check relies on target being cleared just below, so a second unbind always reaches it
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mNameTextView = null;
    target.mSexTextView = null;
    target.mHeadImageView = null;
    target.mNoHeadTipTextView = null;
    target.mSignatureTextView = null;
    target.mBirthdayTextView = null;
    target.mLocationTextView = null;

    // The anonymous listeners capture the activity, so clearing them stops the row views from
    // holding it after unbind.
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;
    rlSignatureView.setOnClickListener(null);
    rlSignatureView = null;
    rlNickNameView.setOnClickListener(null);
    rlNickNameView = null;
    rlLocationView.setOnClickListener(null);
    rlLocationView = null;
    rlSexView.setOnClickListener(null);
    rlSexView = null;
    rlBirthdayView.setOnClickListener(null);
    rlBirthdayView = null;
  }
}
