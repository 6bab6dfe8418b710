/*
 * ButterKnife binding for GameManagerActivity. The constructor looks up the title bar and recycler
 * view by id under the given root and assigns them to the activity's fields, and unbind sets them
 * back to null.
 */
package com.dravitro.module.my.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class GameManagerActivity_ViewBinding implements Unbinder {
  private GameManagerActivity target;

  public GameManagerActivity_ViewBinding(GameManagerActivity target) {
    // Without an explicit root, the views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GameManagerActivity_ViewBinding(GameManagerActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GameManagerActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
  }
}
