/*
 * Connects EditInfoActivity's annotated fields and click handlers to the views in its layout. The
 * constructor looks up each required view in the source view, by default the window's decor view.
 * It assigns the eight view fields and wires five row clicks to onClickHead, editSignature,
 * chooseCity, chooseSex and onCickBirthday through DebouncingOnClickListener, which ButterKnife
 * uses to ignore a click arriving while the previous one is still being handled. The clicked views
 * are kept in fields so that unbind can later remove their listeners.
 */
package com.dravitro.fl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class EditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private EditInfoActivity target;

  /**
   * Each of these five fields holds one clickable row so that unbind can clear its listener.
   */
  private View view2131231356;

  private View view2131231367;

  private View view2131231358;

  private View view2131231366;

  private View view2131231348;

  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    // Binds against the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field if the id is absent from the
    // layout or the view has a different type.
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", TitleBarView.class);
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'mNameEditText'", EditText.class);
    target.mSexTextView = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mSexTextView'", TextView.class);
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mHeadImageView'", ImageView.class);
    target.mNoHeadTipTextView = Utils.findRequiredViewAsType(source, R.id.tv_head_tip, "field 'mNoHeadTipTextView'", TextView.class);
    target.mSignatureTextView = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mSignatureTextView'", TextView.class);
    target.mBirthdayTextView = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mBirthdayTextView'", TextView.class);
    target.mLocationTextView = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mLocationTextView'", TextView.class);
    // Each click binding stores the view in its field before attaching the listener.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'onClickHead'");
    view2131231356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_signature, "method 'editSignature'");
    view2131231367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSignature();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_location, "method 'chooseCity'");
    view2131231358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sex, "method 'chooseSex'");
    view2131231366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onCickBirthday'");
    view2131231348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickBirthday();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views after unbinding.
    target.mTitlebar = null;
    target.mNameEditText = null;
    target.mSexTextView = null;
    target.mHeadImageView = null;
    target.mNoHeadTipTextView = null;
    target.mSignatureTextView = null;
    target.mBirthdayTextView = null;
    target.mLocationTextView = null;

    // Removing the listeners stops the views from calling back into the activity.
    view2131231356.setOnClickListener(null);
    view2131231356 = null;
    view2131231367.setOnClickListener(null);
    view2131231367 = null;
    view2131231358.setOnClickListener(null);
    view2131231358 = null;
    view2131231366.setOnClickListener(null);
    view2131231366 = null;
    view2131231348.setOnClickListener(null);
    view2131231348 = null;
  }
}
