/*
 * Connects the red-pack screen to its layout: the constructor looks up each view by id, stores it
 * in the activity's fields, and attaches click listeners to the receive, withdraw and description
 * buttons that all forward to the activity's onClick. unbind reverses this by nulling the fields
 * and removing the listeners, and it can run only once per binding.
 */
package com.dravitro.module.home.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.home.widget.MarqueeView;

public class RedPackActivity_ViewBinding implements Unbinder {
  private RedPackActivity target;

  private View receiveBtnView;

  private View descBtnView;

  private View withdrawBtnView;

  public RedPackActivity_ViewBinding(RedPackActivity target) {
    // With no explicit root, the lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RedPackActivity_ViewBinding(final RedPackActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent or has the
    // wrong type, so the layout and the field types must stay in step.
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'codeEditText'", EditText.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'inputView'", ViewGroup.class);
    target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tipsTextView'", TextView.class);
    target.withdrawView = Utils.findRequiredViewAsType(source, R.id.layout_withdraw, "field 'withdrawView'", ViewGroup.class);
    target.withdrawView1 = Utils.findRequiredViewAsType(source, R.id.layout_withdraw_1, "field 'withdrawView1'", ViewGroup.class);
    target.moneyTextView = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'moneyTextView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'contentView'", ViewGroup.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyView'", ViewGroup.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootView'", ViewGroup.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    view = Utils.findRequiredView(source, R.id.btn_receive, "field 'receiveBtn' and method 'onClick'");
    target.receiveBtn = Utils.castView(view, R.id.btn_receive, "field 'receiveBtn'", ClickButtonView.class);
    receiveBtnView = view;
    // The debouncing listener drops taps that arrive before the previous tap has been handled, so
    // a quick burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.walkText = Utils.findRequiredViewAsType(source, R.id.layout_walk_text, "field 'walkText'", ViewGroup.class);
    target.marqueView = Utils.findRequiredViewAsType(source, R.id.marque_view, "field 'marqueView'", MarqueeView.class);
    target.emptyRecordView = Utils.findRequiredViewAsType(source, R.id.tv_empty_record, "field 'emptyRecordView'", TextView.class);
    // The withdraw and description buttons have no field on the activity; only their View is kept
    // here so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "method 'onClick'");
    withdrawBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_desc, "method 'onClick'");
    descBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RedPackActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEditText = null;
    target.inputView = null;
    target.tipsTextView = null;
    target.withdrawView = null;
    target.withdrawView1 = null;
    target.moneyTextView = null;
    target.contentView = null;
    target.emptyView = null;
    target.rootView = null;
    target.titleBarView = null;
    target.receiveBtn = null;
    target.walkText = null;
    target.marqueView = null;
    target.emptyRecordView = null;

    // Detaching the listeners stops late clicks from calling onClick on an activity whose view
    // fields are now null.
    receiveBtnView.setOnClickListener(null);
    receiveBtnView = null;
    withdrawBtnView.setOnClickListener(null);
    withdrawBtnView = null;
    descBtnView.setOnClickListener(null);
    descBtnView = null;
  }
}
