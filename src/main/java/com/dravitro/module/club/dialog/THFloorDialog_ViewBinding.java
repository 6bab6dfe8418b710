/*
 * Assigns THFloorDialog's bound view fields and its hall click handler from a source view, which
 * by default is the dialog window's decor view, and clears them again in unbind.
 */
package com.dravitro.module.club.dialog;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class THFloorDialog_ViewBinding implements Unbinder {
  private THFloorDialog target;

  private View layoutDatingView;

  public THFloorDialog_ViewBinding(THFloorDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public THFloorDialog_ViewBinding(final THFloorDialog target, View source) {
    this.target = target;

    target.mFloorListView = Utils.findRequiredViewAsType(source, R.id.floor_list_view, "field 'mFloorListView'", GridView.class);
    target.gameTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_dating_gametypes, "field 'gameTypeTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.tv_dating_status, "field 'statusTextView'", TextView.class);
    target.bgSelectedView = Utils.findRequiredViewAsType(source, R.id.iv_bg_selected, "field 'bgSelectedView'", ImageView.class);
    target.iconSelectedView = Utils.findRequiredViewAsType(source, R.id.iv_icon_selected, "field 'iconSelectedView'", ImageView.class);
    View view;
    // The hall layout is required. Its clicks pass through a debouncing listener to onClickDating,
    // and the view is kept so that unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.layout_dating, "method 'onClickDating'");
    layoutDatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDating();
      }
    });
  }

  @Override
  public void unbind() {
    THFloorDialog target = this.target;
    // unbind may run only once: a second call finds target null and throws. The view fields and
    // the listener are released so that the dialog's views are no longer referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFloorListView = null;
    target.gameTypeTextView = null;
    target.statusTextView = null;
    target.bgSelectedView = null;
    target.iconSelectedView = null;

    layoutDatingView.setOnClickListener(null);
    layoutDatingView = null;
  }
}
