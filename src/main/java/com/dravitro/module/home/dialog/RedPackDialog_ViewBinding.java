/*
 * Binds the red-pack dialog's views to fields on the dialog and routes taps on three of them to
 * the dialog's single onClick(View). The constructor does all lookups and listener setup at once,
 * and unbind() undoes both. Each lookup fails with an error naming the field or method if the id
 * is missing from the layout. unbind() may run only once, because it nulls target and a second
 * call throws.
 */
package com.dravitro.module.home.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

/**
 * 红包
 */

public class RedPackDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind(); null means the bindings have already been cleared.
   */
  private RedPackDialog target;

  /**
   * The clickable views are kept only so that unbind() can detach their listeners.
   */
  private View doubleBtnView;
  private View closeImageView;
  private View openView;

  public RedPackDialog_ViewBinding(RedPackDialog target) {
    // Searches the dialog's whole window hierarchy, so the dialog's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RedPackDialog_ViewBinding(final RedPackDialog target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ViewGroup.class);
    target.closeLayout = Utils.findRequiredViewAsType(source, R.id.close_layout, "field 'closeLayout'", ViewGroup.class);
    target.openLayout = Utils
            .findRequiredViewAsType(source, R.id.open_layout, "field 'openLayout'", ViewGroup.class);
    target.moneyTextView = Utils.findRequiredViewAsType(source, R.id.red_pack_money, "field 'moneyTextView'", TextView.class);
    // One lookup serves both the doubleBtn field and the click listener, so the view is found once
    // and then cast.
    View view = Utils.findRequiredView(source, R.id.btn_double, "field 'doubleBtn' and method 'onClick'");
    target.doubleBtn = Utils.castView(view, R.id.btn_double, "field 'doubleBtn'", Button.class);
    doubleBtnView = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to the dialog's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flCard = Utils.findRequiredViewAsType(source, R.id.iv_fl_card, "field 'flCard'", ImageView.class);
    target.lightView = Utils.findRequiredViewAsType(source, R.id.iv_close_light, "field 'lightView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'closeImage' and method 'onClick'");
    target.closeImage = Utils.castView(view, R.id.iv_close, "field 'closeImage'", ImageView.class);
    closeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The open view gets a listener but no field on the dialog.
    view = Utils.findRequiredView(source, R.id.iv_open, "method 'onClick'");
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RedPackDialog target = this.target;
    // A second unbind() is rejected here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.closeLayout = null;
    target.openLayout = null;
    target.moneyTextView = null;
    target.doubleBtn = null;
    target.flCard = null;
    target.lightView = null;
    target.closeImage = null;

    // The anonymous listeners capture the dialog, so clearing them stops the views from keeping it
    // reachable.
    doubleBtnView.setOnClickListener(null);
    doubleBtnView = null;
    closeImageView.setOnClickListener(null);
    closeImageView = null;
    openView.setOnClickListener(null);
    openView = null;
  }
}
