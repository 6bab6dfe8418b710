/*
 * Fills RankAwardDialog's rank, description and coin text fields from its layout. Taps on the
 * claim button go to onViewClicked through a debouncing listener. unbind undoes both.
 */
package com.dravitro.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class RankAwardDialog_ViewBinding implements Unbinder {
  private RankAwardDialog target;

  private View getBtnView;

  @UiThread
  public RankAwardDialog_ViewBinding(RankAwardDialog target) {
    // Searches the window's decor view, which holds the content set in the dialog's constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankAwardDialog_ViewBinding(final RankAwardDialog target, View source) {
    this.target = target;

    View view;
    target.mRankId = Utils.findRequiredViewAsType(source, R.id.rank_id, "field 'mRankId'", TextView.class);
    target.mRankDes = Utils.findRequiredViewAsType(source, R.id.rank_des, "field 'mRankDes'", TextView.class);
    target.mCoinsNum = Utils.findRequiredViewAsType(source, R.id.coins_num, "field 'mCoinsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.get_btn, "method 'onViewClicked'");
    getBtnView = view;
    // Debouncing stops a quick double tap from sending two receiveaward requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RankAwardDialog target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRankId = null;
    target.mRankDes = null;
    target.mCoinsNum = null;

    getBtnView.setOnClickListener(null);
    getBtnView = null;
  }
}
