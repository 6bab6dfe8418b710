/*
 * Looks up the dialog's title and its two buttons in a view tree, and routes clicks on both
 * buttons to onViewClicked, which tells them apart by id. Each findRequired call throws with the
 * quoted description if the id is absent or has the wrong type. unbind undoes every assignment.
 */
package com.dravitro.module.my.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class GameCacheCleanDialog_ViewBinding implements Unbinder {
  private GameCacheCleanDialog target;

  private View btnCancelView;
  private View btnSureView;

  public GameCacheCleanDialog_ViewBinding(GameCacheCleanDialog target) {
    // The window's decor view is used as the root, so the dialog's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public GameCacheCleanDialog_ViewBinding(final GameCacheCleanDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    btnCancelView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap does not trigger the
    // presenter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onViewClicked'");
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GameCacheCleanDialog target = this.target;
    // The target is cleared first, so a second call throws instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mBtnCancel = null;
    target.mBtnSure = null;

    // The listeners are detached so the button views no longer hold a reference to the dialog.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
