/*
 * Binds ClubRankDetailActivity's list, title bar and room count text by id into its
 * package-private fields, and unbind sets them back to null. No click listeners are attached here;
 * the activity sets the title bar's back action itself.
 */
package com.dravitro.module.club.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class ClubRankDetailActivity_ViewBinding implements Unbinder {
  private ClubRankDetailActivity target;

  public ClubRankDetailActivity_ViewBinding(ClubRankDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClubRankDetailActivity_ViewBinding(ClubRankDetailActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mNumTv = Utils.findRequiredViewAsType(source, R.id.tv_room_num, "field 'mNumTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ClubRankDetailActivity target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleBar = null;
    target.mNumTv = null;
  }
}
