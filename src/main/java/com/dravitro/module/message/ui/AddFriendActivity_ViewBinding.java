/*
 * Connects AddFriendActivity's fields and click handlers to views found under one root view, and
 * clears them again on unbind. Each of the four widgets is looked up by id and cast to its type.
 * The two text views get debounced listeners that call shareToWechat and onClickMore. Those two
 * views are kept in fields so unbind can detach their listeners.
 */
package com.dravitro.module.message.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View tvWechatView;
  private View tvMoreView;

  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, citing the quoted field description, if the id is missing or
    // the view has the wrong type.
    target.friendGrid = Utils.findRequiredViewAsType(source, R.id.gv_friend, "field 'friendGrid'", GridView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_friend, "field 'searchEditText'", EditText.class);
    target.recommendFriendLayout = Utils.findRequiredViewAsType(source, R.id.rl_friend_recommend, "field 'recommendFriendLayout'", RelativeLayout.class);
    View view;
    tvWechatView = view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'shareToWechat'");
    // DebouncingOnClickListener drops repeat clicks in quick succession, so a fast double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToWechat();
      }
    });
    tvMoreView = view = Utils.findRequiredView(source, R.id.tv_more, "method 'onClickMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMore();
      }
    });
  }

  @Override
  public void unbind() {
    AddFriendActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendGrid = null;
    target.titleBarView = null;
    target.searchEditText = null;
    target.recommendFriendLayout = null;

    tvWechatView.setOnClickListener(null);
    tvWechatView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
