/*
 * Looks up the activity's views by id, stores them into the fields of an EntertainmentGameActivity
 * and sends clicks from seven views to that activity's onViewClicked. The one-argument constructor
 * uses the window's decor view as the search root and hands off to the two-argument constructor.
 * The two-argument constructor fills eleven view fields and keeps every clickable view so that its
 * listener can be removed later. unbind clears the fields and the listeners, and it throws if it
 * is called a second time.
 */
package com.dravitro.module.game.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.fl.R;
import com.dravitro.module.game.widget.ArcTabView;
import com.dravitro.module.game.widget.ScrollViewPager;

public class EntertainmentGameActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; null here means the bindings are already cleared.
   */
  private EntertainmentGameActivity target;

  /**
   * Each clickable view is kept in a field only so that unbind can later detach its listener.
   */
  private View viewIvBack;

  private View viewExplainBtn;

  private View viewDouLayout;

  private View viewCoinsLayout;

  private View viewBtnScrollTip;

  private View viewBtnQuickStart;

  private View viewBtnRank;

  public EntertainmentGameActivity_ViewBinding(EntertainmentGameActivity target) {
    // The search runs from the decor view, so the activity's content view must already be set, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public EntertainmentGameActivity_ViewBinding(final EntertainmentGameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.bgEntertainment = Utils.findRequiredViewAsType(source, R.id.bg_entertainment, "field 'bgEntertainment'", ImageView.class);
    target.arcTabView = Utils.findRequiredViewAsType(source, R.id.arc_tab_view, "field 'arcTabView'", ArcTabView.class);
    target.gameViewPager = Utils.findRequiredViewAsType(source, R.id.game_view_pager, "field 'gameViewPager'", ScrollViewPager.class);
    target.douText = Utils.findRequiredViewAsType(source, R.id.dou_text, "field 'douText'", ShapeTextView.class);
    target.coinsText = Utils.findRequiredViewAsType(source, R.id.coins_text, "field 'coinsText'", ShapeTextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.ivFinger = Utils.findRequiredViewAsType(source, R.id.iv_finger, "field 'ivFinger'", ImageView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.tvStartDes = Utils.findRequiredViewAsType(source, R.id.tv_start_des, "field 'tvStartDes'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", RelativeLayout.class);
    // One local variable is reused for each clickable view, and each view is saved into its own
    // field before the listener is attached.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    // Butter Knife's debouncing listener drops taps that arrive in quick succession, so a double
    // tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven views call the same method, which has to tell them apart by view id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.explain_btn, "method 'onViewClicked'");
    viewExplainBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dou_layout, "method 'onViewClicked'");
    viewDouLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coins_layout, "method 'onViewClicked'");
    viewCoinsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scroll_tip, "method 'onViewClicked'");
    viewBtnScrollTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_quick_start, "method 'onViewClicked'");
    viewBtnQuickStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rank, "method 'onViewClicked'");
    viewBtnRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EntertainmentGameActivity target = this.target;
    // Guards against a double unbind, because every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so any later call to unbind hits the guard.
    this.target = null;

    target.bgEntertainment = null;
    target.arcTabView = null;
    target.gameViewPager = null;
    target.douText = null;
    target.coinsText = null;
    target.ivArrow = null;
    target.ivFinger = null;
    target.tipLayout = null;
    target.titleText = null;
    target.tvStartDes = null;
    target.infoLayout = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewExplainBtn.setOnClickListener(null);
    viewExplainBtn = null;
    viewDouLayout.setOnClickListener(null);
    viewDouLayout = null;
    viewCoinsLayout.setOnClickListener(null);
    viewCoinsLayout = null;
    viewBtnScrollTip.setOnClickListener(null);
    viewBtnScrollTip = null;
    viewBtnQuickStart.setOnClickListener(null);
    viewBtnQuickStart = null;
    viewBtnRank.setOnClickListener(null);
    viewBtnRank = null;
  }
}
