package com.dravitro.module.home.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.module.message.widget.DragBadgeView;

/**
 * Binds the four tab images and the two badges. Each tab forwards its click, with the view, to
 * onViewClicked, which switches on the view id.
 */
public class HomeTabView_ViewBinding implements Unbinder {
  private HomeTabView target;

  private View tabClubClickView;

  private View tabGameClickView;

  private View tabFriendClickView;

  private View tabMyClickView;

  public HomeTabView_ViewBinding(HomeTabView target) {
    this(target, target);
  }

  public HomeTabView_ViewBinding(final HomeTabView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view is not an ImageView. The view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tab_club, "field 'mTabClub' and method 'onViewClicked'");
    target.mTabClub = Utils.castView(view, R.id.tab_club, "field 'mTabClub'", ImageView.class);
    tabClubClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_game, "field 'mTabGame' and method 'onViewClicked'");
    target.mTabGame = Utils.castView(view, R.id.tab_game, "field 'mTabGame'", ImageView.class);
    tabGameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_friend, "field 'mTabFriend' and method 'onViewClicked'");
    target.mTabFriend = Utils.castView(view, R.id.tab_friend, "field 'mTabFriend'", ImageView.class);
    tabFriendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The badges get no click listener here, so unbind only nulls them.
    target.mFriendUnReadNum = Utils.findRequiredViewAsType(source, R.id.friend_unRead_num, "field 'mFriendUnReadNum'", DragBadgeView.class);
    target.mClubUnReadNum = Utils.findRequiredViewAsType(source, R.id.club_unRead_num, "field 'mClubUnReadNum'", DragBadgeView.class);
    view = Utils.findRequiredView(source, R.id.tab_my, "field 'mTabMy' and method 'onViewClicked'");
    target.mTabMy = Utils.castView(view, R.id.tab_my, "field 'mTabMy'", ImageView.class);
    tabMyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeTabView target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabClub = null;
    target.mTabGame = null;
    target.mTabFriend = null;
    target.mFriendUnReadNum = null;
    target.mClubUnReadNum = null;
    target.mTabMy = null;

    // The listeners capture target and are removed before the references are dropped.
    tabClubClickView.setOnClickListener(null);
    tabClubClickView = null;
    tabGameClickView.setOnClickListener(null);
    tabGameClickView = null;
    tabFriendClickView.setOnClickListener(null);
    tabFriendClickView = null;
    tabMyClickView.setOnClickListener(null);
    tabMyClickView = null;
  }
}
