/*
 * Binds VisitingCardDialog's views: the constructor looks up each required view by id under the
 * given root, stores it in the dialog's fields, and wires the close button to the dialog's onClick
 * through a debouncing listener. unbind clears those fields and the click listener, and a second
 * unbind throws IllegalStateException.
 */
package com.dravitro.module.message.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class VisitingCardDialog_ViewBinding implements Unbinder {
  private VisitingCardDialog target;

  private View btnCloseView;

  public VisitingCardDialog_ViewBinding(VisitingCardDialog target) {
    // Uses the dialog window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VisitingCardDialog_ViewBinding(final VisitingCardDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or its view has
    // another type.
    target.pictureView1 = Utils.findRequiredViewAsType(source, R.id.img_qrcode_1, "field 'pictureView1'", ImageView.class);
    target.remarkEditText1 = Utils.findRequiredViewAsType(source, R.id.et_remark_1, "field 'remarkEditText1'", TextView.class);
    target.pictureView2 = Utils.findRequiredViewAsType(source, R.id.img_qrcode_2, "field 'pictureView2'", ImageView.class);
    target.remarkEditText2 = Utils.findRequiredViewAsType(source, R.id.et_remark_2, "field 'remarkEditText2'", TextView.class);
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.iv_headpic, "field 'headIcon'", ImageView.class);
    target.nickTv = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickTv'", TextView.class);
    target.useridTv = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'useridTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so quick taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VisitingCardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails the check above.
    this.target = null;

    target.pictureView1 = null;
    target.remarkEditText1 = null;
    target.pictureView2 = null;
    target.remarkEditText2 = null;
    target.headIcon = null;
    target.nickTv = null;
    target.useridTv = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
