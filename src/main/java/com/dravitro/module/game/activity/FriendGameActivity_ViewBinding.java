/*
 * Stores FriendGameActivity's four view fields and sends clicks on the back, dou and score views
 * to its onViewClicked. When only the activity is given, the search starts from the decor view.
 * unbind clears the fields and the listeners, and it throws if it is called twice.
 */
package com.dravitro.module.game.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.fl.R;

public class FriendGameActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already released.
   */
  private FriendGameActivity target;

  private View viewIvBack;

  private View viewDouLayout;

  private View viewScoreLayout;

  public FriendGameActivity_ViewBinding(FriendGameActivity target) {
    // The content view must already be set, because the required lookups start from the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public FriendGameActivity_ViewBinding(final FriendGameActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong class; the quoted text names the
    // field.
    target.douText = Utils.findRequiredViewAsType(source, R.id.dou_text, "field 'douText'", ShapeTextView.class);
    target.scoreText = Utils.findRequiredViewAsType(source, R.id.score_text, "field 'scoreText'", ShapeTextView.class);
    target.gameViewPager = Utils.findRequiredViewAsType(source, R.id.game_view_pager, "field 'gameViewPager'", ViewPager.class);
    target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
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
    // This id matches the score_layout branch in onViewClicked, which opens the store.
    view = Utils.findRequiredView(source, R.id.score_layout, "method 'onViewClicked'");
    viewScoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FriendGameActivity target = this.target;
    // A second unbind would find every field already null, so it throws instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.douText = null;
    target.scoreText = null;
    target.gameViewPager = null;
    target.llDot = null;

    // Removing the listeners drops their reference to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewDouLayout.setOnClickListener(null);
    viewDouLayout = null;
    viewScoreLayout.setOnClickListener(null);
    viewScoreLayout = null;
  }
}
