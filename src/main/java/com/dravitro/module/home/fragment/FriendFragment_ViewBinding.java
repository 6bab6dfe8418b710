/*
 * Binds the friend screen's tab layout, pager, red dot and top bar to fields on the fragment, and
 * wires the add-friend and search buttons to two no-argument handlers. unbind() nulls the fields
 * and detaches both listeners, and a second call throws.
 */
package com.dravitro.module.home.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.NoScrollViewPager;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;

/**
 * 好友列表
 */

public class FriendFragment_ViewBinding implements Unbinder {
  private FriendFragment target;

  /**
   * These buttons are kept only so that unbind() can detach their listeners.
   */
  private View addFriendView;
  private View searchView;

  public FriendFragment_ViewBinding(final FriendFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mRedDot = Utils.findRequiredViewAsType(source, R.id.red_dot, "field 'mRedDot'", ImageView.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mTopLayout'", FrameLayout.class);
    // onClickAddFriend takes no arguments, so the tapped view is not passed on.
    View view = Utils.findRequiredView(source, R.id.btn_add_friend, "method 'onClickAddFriend'");
    addFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddFriend();
      }
    });
    // The search button calls the fragment's no-argument onClick.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FriendFragment target = this.target;
    // Calling unbind() twice throws here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mRedDot = null;
    target.mTopLayout = null;

    // The anonymous listeners capture the fragment, so clearing them releases it.
    addFriendView.setOnClickListener(null);
    addFriendView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
