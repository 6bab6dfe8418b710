package com.dravitro.module.home.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

/**
 * Binds HomePersonalFightView's views and routes four clickable areas to one handler. unbind()
 * undoes each step.
 */
public class HomePersonalFightView_ViewBinding implements Unbinder {
  private HomePersonalFightView target;

  private View gamesLayoutClickView;

  private View ivGameiconClickView;

  private View ivGameicon2ClickView;

  private View ivGameicon3ClickView;

  public HomePersonalFightView_ViewBinding(HomePersonalFightView target) {
    this(target, target);
  }

  public HomePersonalFightView_ViewBinding(final HomePersonalFightView target, View source) {
    this.target = target;

    View view;
    target.mStarLayout = Utils.findRequiredViewAsType(source, R.id.mstar_ll, "field 'mStarLayout'", FrameLayout.class);
    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.marquee_view, "field 'mMarqueeView'", MarqueeView.class);
    target.mGameLayout = Utils.findRequiredViewAsType(source, R.id.mgame_ll, "field 'mGameLayout'", LinearLayout.class);
    // games_layout and the three game icons all call onClickPersonalGames, so tapping any of them
    // does the same thing. The debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.games_layout, "method 'onClickPersonalGames'");
    gamesLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPersonalGames();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gameicon, "method 'onClickPersonalGames'");
    ivGameiconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPersonalGames();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gameicon2, "method 'onClickPersonalGames'");
    ivGameicon2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPersonalGames();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gameicon3, "method 'onClickPersonalGames'");
    ivGameicon3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPersonalGames();
      }
    });
  }

  @Override
  public void unbind() {
    HomePersonalFightView target = this.target;
    // A second unbind throws instead of passing silently. target is cleared before its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStarLayout = null;
    target.mMarqueeView = null;
    target.mGameLayout = null;

    // The listeners capture target, so they are detached before the references are dropped.
    gamesLayoutClickView.setOnClickListener(null);
    gamesLayoutClickView = null;
    ivGameiconClickView.setOnClickListener(null);
    ivGameiconClickView = null;
    ivGameicon2ClickView.setOnClickListener(null);
    ivGameicon2ClickView = null;
    ivGameicon3ClickView.setOnClickListener(null);
    ivGameicon3ClickView = null;
  }
}
