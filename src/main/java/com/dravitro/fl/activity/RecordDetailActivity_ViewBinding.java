/*
 * Connects RecordDetailActivity's @BindView fields and back button to views under a root view, and
 * undoes that in unbind. The one-argument constructor uses the window's decor view as that root.
 * Each lookup fails with an error naming the field when the id is missing or has the wrong type.
 * The back button forwards clicks to onBack through a DebouncingOnClickListener.
 */
package com.dravitro.fl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.fl.R;

public class RecordDetailActivity_ViewBinding implements Unbinder {
  private RecordDetailActivity target;

  /**
   * Keeps the back button so unbind can detach its click listener.
   */
  private View view2131231083;

  @UiThread
  public RecordDetailActivity_ViewBinding(RecordDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDetailActivity_ViewBinding(final RecordDetailActivity target, View source) {
    this.target = target;

    View view;
    target.gameLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_gamelogo, "field 'gameLogoImageView'", ImageView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTextView'", TextView.class);
    target.mPlanNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_planname, "field 'mPlanNameTextView'", TextView.class);
    target.gameNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_game_num, "field 'gameNumTextView'", TextView.class);
    target.feeTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_fee_type, "field 'feeTypeTextView'", ShapeTextView.class);
    target.roomidTextView = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'roomidTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.dissolveView = Utils.findRequiredViewAsType(source, R.id.iv_dissolve, "field 'dissolveView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBack'");
    view2131231083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDetailActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's view references go once bindings are cleared.
    target.gameLogoImageView = null;
    target.timeTextView = null;
    target.mPlanNameTextView = null;
    target.gameNumTextView = null;
    target.feeTypeTextView = null;
    target.roomidTextView = null;
    target.recyclerView = null;
    target.dissolveView = null;

    // Removing the listener drops the click handler's reference to the activity before the field
    // is cleared.
    view2131231083.setOnClickListener(null);
    view2131231083 = null;
  }
}
