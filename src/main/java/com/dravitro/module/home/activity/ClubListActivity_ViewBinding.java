/*
 * Connects ClubListActivity's layout to its fields and click handler, and undoes that in unbind.
 * The constructor finds four views by id and assigns them to the activity. It then routes clicks
 * on the join and create buttons to the activity's onClick, keeping both buttons so unbind can
 * detach their listeners. unbind may run only once, since a second call throws.
 */
package com.dravitro.module.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClubListActivity_ViewBinding implements Unbinder {
  private ClubListActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View joinTeamView;

  private View createTeamView;

  public ClubListActivity_ViewBinding(ClubListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClubListActivity_ViewBinding(final ClubListActivity target, View source) {
    this.target = target;

    target.titleBarView =
        Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.lv_club, "field 'recyclerView'", RecyclerView.class);
    // emptyView is a plain View, so no type is checked for it.
    target.emptyView = Utils.findRequiredView(source, R.id.layout_empty, "field 'emptyView'");
    target.refreshLayout =
        Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_join_team, "method 'onClick'");
    joinTeamView = view;
    // A debouncing listener ignores a click that comes right after another, so a quick double tap
    // triggers one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_team, "method 'onClick'");
    createTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ClubListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.refreshLayout = null;

    // Removing the listeners ends the buttons' references to the activity.
    joinTeamView.setOnClickListener(null);
    joinTeamView = null;
    createTeamView.setOnClickListener(null);
    createTeamView = null;
  }
}
