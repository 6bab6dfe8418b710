/*
 * Finds the exchange screen's title bar, item views, phone field and exchange button and stores
 * them in the activity's fields. It also sends taps on the button to the activity's onClick.
 * unbind reverses this by clearing the fields and detaching the click listener.
 */
package com.dravitro.module.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class IntegralExchangeActivity_ViewBinding implements Unbinder {
  private IntegralExchangeActivity target;

  /**
   * The button view is kept here so unbind can remove its click listener after the activity's own
   * field has been cleared.
   */
  private View exchangeBtnView;

  public IntegralExchangeActivity_ViewBinding(IntegralExchangeActivity target) {
    // The activity window's decor view serves as the lookup root when no other view is given.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is final so the anonymous click listener below can capture it.
   */
  public IntegralExchangeActivity_ViewBinding(final IntegralExchangeActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name_goods, "field 'nameTextView'", TextView.class);
    target.picImageView = Utils.findRequiredViewAsType(source, R.id.iv_pic_goods, "field 'picImageView'", ImageView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.tv_desc_goods, "field 'descTextView'", TextView.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEditText'", EditText.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.tv_price_goods, "field 'priceTextView'", TextView.class);
    // A plain required lookup is done first so that the same view can serve both as the button
    // field and as the click source.
    view = Utils.findRequiredView(source, R.id.btn_exchange, "field 'exchangeBtn' and method 'onClick'");
    // castView checks that the found view is a Button and names the field if it is not.
    target.exchangeBtn = Utils.castView(view, R.id.btn_exchange, "field 'exchangeBtn'", Button.class);
    exchangeBtnView = view;
    // ButterKnife's debouncing listener drops a click that comes in right after another one, so a
    // quick double tap calls onClick once and sends one purchase request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    IntegralExchangeActivity target = this.target;
    // Unbinding twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.nameTextView = null;
    target.picImageView = null;
    target.descTextView = null;
    target.phoneEditText = null;
    target.priceTextView = null;
    target.exchangeBtn = null;

    // Detaching the listener stops a later tap from calling onClick on an activity whose view
    // fields are now null.
    exchangeBtnView.setOnClickListener(null);
    exchangeBtnView = null;
  }
}
