/*
 * Connects RankSixListView's noScrollView field to the view with id no_scroll_view, searching the
 * target itself when only the target is given, and clears the field again on unbind.
 */
package com.dravitro.module.game.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.NoScrollListView;
import com.dravitro.fl.R;

public class RankSixListView_ViewBinding implements Unbinder {
  private RankSixListView target;

  public RankSixListView_ViewBinding(RankSixListView target) {
    this(target, target);
  }

  public RankSixListView_ViewBinding(RankSixListView target, View source) {
    this.target = target;

    target.noScrollView = Utils.findRequiredViewAsType(source, R.id.no_scroll_view, "field 'noScrollView'", NoScrollListView.class);
  }

  @Override
  public void unbind() {
    RankSixListView target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noScrollView = null;
  }
}
