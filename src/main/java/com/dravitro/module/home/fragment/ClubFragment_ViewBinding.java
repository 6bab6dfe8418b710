/*
 * Finds the club fragment's views inside the source view, assigns them to the fragment's
 * package-private fields, and sends taps on the menu, join and create buttons to the fragment's
 * onClick, which switches on the view id. unbind() clears the fields and listeners and throws if
 * it is called a second time.
 */
package com.dravitro.module.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 茶馆
 */

public class ClubFragment_ViewBinding implements Unbinder {
  private ClubFragment target;

  /**
   * These views are kept only so that unbind() can detach their listeners.
   */
  private View menuView;
  private View joinTeamView;
  private View createTeamView;

  public ClubFragment_ViewBinding(final ClubFragment target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.ib_menu, "field 'menuBtn' and method 'onClick'");
    target.menuBtn = Utils.castView(view, R.id.ib_menu, "field 'menuBtn'", ImageButton.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_club, "field 'recyclerView'", RecyclerView.class);
    // Stored as a plain View, so no cast is needed.
    target.emptyView = Utils.findRequiredView(source, R.id.layout_empty, "field 'emptyView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The join and create buttons have no field on the fragment; only their listener is set.
    view = Utils.findRequiredView(source, R.id.btn_join_team, "method 'onClick'");
    joinTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_team, "method 'onClick'");
    createTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClubFragment target = this.target;
    // A second unbind() is rejected here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuBtn = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.refreshLayout = null;

    // The listeners capture the fragment, so clearing them releases it from the views.
    menuView.setOnClickListener(null);
    menuView = null;
    joinTeamView.setOnClickListener(null);
    joinTeamView = null;
    createTeamView.setOnClickListener(null);
    createTeamView = null;
  }
}
