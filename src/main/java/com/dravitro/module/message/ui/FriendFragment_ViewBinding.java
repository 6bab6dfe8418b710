/*
 * Connects a FriendFragment to its tab layout and pager fields, and sends add-friend button clicks
 * to onClickAddFriend. unbind clears those references and the click listener, and can run only
 * once.
 */
package com.dravitro.module.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.module.message.widget.NoScrollViewPager;

public class FriendFragment_ViewBinding implements Unbinder {
  private FriendFragment target;

  private View view2131230782;

  @UiThread
  public FriendFragment_ViewBinding(final FriendFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is absent, and the typed lookup also checks the view's class.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_add_friend, "method 'onClickAddFriend'");
    view2131230782 = view;
    // Debounced, so clicks right after a handled click are ignored and a double tap does not start
    // AddFriendActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddFriend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding views that are no longer bound.
    target.mTabLayout = null;
    target.mViewPager = null;

    view2131230782.setOnClickListener(null);
    view2131230782 = null;
  }
}
