/*
 * Wires eight views of FindFragment's layout to its fields and attaches debounced click listeners
 * to the menu image and the guide overlay, both forwarding to FindFragment.onClick, which tells
 * them apart by view id. The two clickable views are also kept here so unbind can remove their
 * listeners after clearing the fragment's fields.
 */
package com.dravitro.fl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  private View viewImgMenu;

  private View viewLinearMain;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ViewGroup.class);
    // Taken as a plain View, matching the field's type, so no cast check is made.
    target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.gameBar = Utils.findRequiredViewAsType(source, R.id.ll_game, "field 'gameBar'", LinearLayout.class);
    target.grid_view = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'grid_view'", GridView.class);
    // One lookup serves both the field and the click binding, so the view is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.img_menu, "field 'img_menu' and method 'onClick'");
    target.img_menu = Utils.castView(view, R.id.img_menu, "field 'img_menu'", ImageView.class);
    viewImgMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_target = Utils.findRequiredViewAsType(source, R.id.img_target, "field 'img_target'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linear_main, "field 'linear_main' and method 'onClick'");
    target.linear_main = Utils.castView(view, R.id.linear_main, "field 'linear_main'", LinearLayout.class);
    viewLinearMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // Guards against a second unbind; the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.contentView = null;
    target.viewpager = null;
    target.gameBar = null;
    target.grid_view = null;
    target.img_menu = null;
    target.img_target = null;
    target.linear_main = null;

    // Listeners come off the kept view references rather than the fragment fields, which are
    // already null here.
    viewImgMenu.setOnClickListener(null);
    viewImgMenu = null;
    viewLinearMain.setOnClickListener(null);
    viewLinearMain = null;
  }
}
