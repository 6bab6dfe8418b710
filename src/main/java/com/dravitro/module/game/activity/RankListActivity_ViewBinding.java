/*
 * Binds RankListActivity's view fields to views found by id in a source view, and forwards clicks
 * on the go-fight button to onGoFightClick through a debouncing listener. The constructor finds
 * and assigns every view. unbind reverses this by nulling the same fields and removing the click
 * listener, and it may run only once per binding.
 */
package com.dravitro.module.game.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.VictoryNumView;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.game.widget.RankTabView;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private RankListActivity target;
  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  private View goFightView;

  public RankListActivity_ViewBinding(RankListActivity target) {
    // Without an explicit source, views are searched in the window's decor view, so the layout
    // must already be set or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public RankListActivity_ViewBinding(RankListActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, and the message names
    // the field, so a layout mismatch shows up at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_ranklist, "field 'recyclerView'", RecyclerView.class);
    target.mSelfRankLayout = Utils.findRequiredViewAsType(source, R.id.self_rank_layout, "field 'mSelfRankLayout'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mTodayRankEmptyLayout = Utils.findRequiredViewAsType(source, R.id.today_rank_empty_layout, "field 'mTodayRankEmptyLayout'", RelativeLayout.class);
    target.mRankId = Utils.findRequiredViewAsType(source, R.id.rank_id, "field 'mRankId'", TextView.class);
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mUserHead'", CircleImageView.class);
    target.mRankName = Utils.findRequiredViewAsType(source, R.id.rank_name, "field 'mRankName'", TextView.class);
    target.mTvVictoryNum = Utils.findRequiredViewAsType(source, R.id.tv_victory_num, "field 'mTvVictoryNum'", TextView.class);
    target.mVictoryNum = Utils.findRequiredViewAsType(source, R.id.victory_num, "field 'mVictoryNum'", VictoryNumView.class);
    target.mNoUserRank = Utils.findRequiredViewAsType(source, R.id.no_user_rank, "field 'mNoUserRank'", TextView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    target.mRankTabView = Utils.findRequiredViewAsType(source, R.id.rank_tab_view, "field 'mRankTabView'", RankTabView.class);
    target.whiteHelpView = Utils.findRequiredView(source, R.id.white_help_view, "field 'whiteHelpView'");
    View view = Utils.findRequiredView(source, R.id.btn_go_fight, "method 'onGoFightClick'");
    goFightView = view;
    // The debouncing listener drops further clicks until its re-enable has run on the main thread,
    // so a fast double tap starts one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoFightClick();
      }
    });
  }

  @Override
  public void unbind() {
    RankListActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSelfRankLayout = null;
    target.mTitleBar = null;
    target.mTodayRankEmptyLayout = null;
    target.mRankId = null;
    target.mUserHead = null;
    target.mRankName = null;
    target.mTvVictoryNum = null;
    target.mVictoryNum = null;
    target.mNoUserRank = null;
    target.mLoadingLayout = null;
    target.mRankTabView = null;
    target.whiteHelpView = null;

    // Removing the listener drops the button's reference to the activity that the click handler
    // captured.
    goFightView.setOnClickListener(null);
    goFightView = null;
  }
}
