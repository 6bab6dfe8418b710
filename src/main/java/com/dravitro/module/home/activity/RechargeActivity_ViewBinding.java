/*
 * Connects the eleven views of RechargeActivity's layout to its fields: the tab bar, title bar,
 * balance texts, pager, scroll view and contact text block. A missing id or a wrong view type
 * throws at once, naming the field that failed. The one-argument constructor searches the
 * activity's decor view, so the content view must already be set. Unlike the other bindings, it
 * sets no click listeners; those are set in code. unbind clears every field and throws if it is
 * called a second time.
 */
package com.dravitro.module.home.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.NoScrollViewPager;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.ui.widget.XScrollView;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // Each lookup fails at once with the quoted field name if the id is absent or the view is not
    // of the stated class.
    target.xTabLayout = Utils.findRequiredViewAsType(source, R.id.xtab_layout, "field 'xTabLayout'", XTabLayout.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.mDouText = Utils.findRequiredViewAsType(source, R.id.dou_text, "field 'mDouText'", ShapeTextView.class);
    target.mAreaDouText = Utils.findRequiredViewAsType(source, R.id.area_dou_text, "field 'mAreaDouText'", ShapeTextView.class);
    target.mCoinsText = Utils.findRequiredViewAsType(source, R.id.coins_text, "field 'mCoinsText'", ShapeTextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descTextView'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", XScrollView.class);
    target.mWechatTextView = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mWechatTextView'", TextView.class);
    target.mCopyTextView = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'mCopyTextView'", TextView.class);
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.layout_desc, "field 'descLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws here instead of working on
    // a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xTabLayout = null;
    target.titleBarView = null;
    target.mDouText = null;
    target.mAreaDouText = null;
    target.mCoinsText = null;
    target.descTextView = null;
    target.viewPager = null;
    target.mScrollView = null;
    target.mWechatTextView = null;
    target.mCopyTextView = null;
    target.descLayout = null;
  }
}
