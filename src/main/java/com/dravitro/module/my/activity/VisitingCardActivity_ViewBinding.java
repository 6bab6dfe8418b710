/*
 * Binds VisitingCardActivity's two picture views, two remark fields and two edit icons to its
 * fields. Clicks on both pictures and on the close button go to onClick, and focus changes on both
 * remark fields go to onFocusChange. Each view that carries a listener is kept in a private field
 * so unbind can remove that listener. unbind also clears the activity's fields and throws if
 * called again.
 */
package com.dravitro.module.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class VisitingCardActivity_ViewBinding implements Unbinder {
  private VisitingCardActivity target;

  private View qrcodeView1;

  private View remarkView1;

  private View qrcodeView2;

  private View remarkView2;

  private View closeView;

  @UiThread
  public VisitingCardActivity_ViewBinding(VisitingCardActivity target) {
    // When no root is given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitingCardActivity_ViewBinding(final VisitingCardActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a listener source is found once and then cast with castView,
    // which throws with the field name if the view has another type.
    view = Utils.findRequiredView(source, R.id.img_qrcode_1, "field 'pictureView1' and method 'onClick'");
    target.pictureView1 = Utils.castView(view, R.id.img_qrcode_1, "field 'pictureView1'", ImageView.class);
    qrcodeView1 = view;
    // Both pictures and the close button share onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_remark_1, "field 'remarkEditText1' and method 'onFocusChange'");
    target.remarkEditText1 = Utils.castView(view, R.id.et_remark_1, "field 'remarkEditText1'", EditText.class);
    remarkView1 = view;
    // Focus listeners are plain rather than debounced, so every focus change reaches the activity.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // The edit icons get fields but no listener, so unbind only has to clear their fields.
    target.editImageView1 = Utils.findRequiredViewAsType(source, R.id.iv_edit_1, "field 'editImageView1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_qrcode_2, "field 'pictureView2' and method 'onClick'");
    target.pictureView2 = Utils.castView(view, R.id.img_qrcode_2, "field 'pictureView2'", ImageView.class);
    qrcodeView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_remark_2, "field 'remarkEditText2' and method 'onFocusChange'");
    target.remarkEditText2 = Utils.castView(view, R.id.et_remark_2, "field 'remarkEditText2'", EditText.class);
    remarkView2 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.editImageView2 = Utils.findRequiredViewAsType(source, R.id.iv_edit_2, "field 'editImageView2'", ImageView.class);
    // The close button has no field in the activity; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitingCardActivity target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The fields are set to null so the activity no longer references its layout's views after
    // unbinding.
    target.pictureView1 = null;
    target.remarkEditText1 = null;
    target.editImageView1 = null;
    target.pictureView2 = null;
    target.remarkEditText2 = null;
    target.editImageView2 = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    qrcodeView1.setOnClickListener(null);
    qrcodeView1 = null;
    remarkView1.setOnFocusChangeListener(null);
    remarkView1 = null;
    qrcodeView2.setOnClickListener(null);
    qrcodeView2 = null;
    remarkView2.setOnFocusChangeListener(null);
    remarkView2 = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
