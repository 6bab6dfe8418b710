package com.dravitro.module.home.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

/**
 * Binds HomePersonalFightView's views and routes two clickable areas to one handler. unbind()
 * undoes each step.
 */
public class HomePersonalFightView_ViewBinding implements Unbinder {
  private HomePersonalFightView target;

  private View personalGameLayoutClickView;

  private View btnMoreClickView;

  public HomePersonalFightView_ViewBinding(HomePersonalFightView target) {
    this(target, target);
  }

  public HomePersonalFightView_ViewBinding(final HomePersonalFightView target, View source) {
    this.target = target;

    View view;
    target.mStarLayout = Utils.findRequiredViewAsType(source, R.id.star_layout, "field 'mStarLayout'", FrameLayout.class);
    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
    target.mGameLayout = Utils.findRequiredViewAsType(source, R.id.game_layout, "field 'mGameLayout'", LinearLayout.class);
    // personal_game_layout and btn_more both call onClickPersonalGames, so tapping either does the
    // same thing. The debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.personal_game_layout, "method 'onClickPersonalGames'");
    personalGameLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPersonalGames();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "method 'onClickPersonalGames'");
    btnMoreClickView = view;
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
    personalGameLayoutClickView.setOnClickListener(null);
    personalGameLayoutClickView = null;
    btnMoreClickView.setOnClickListener(null);
    btnMoreClickView = null;
  }
}
