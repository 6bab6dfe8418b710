/*
 * Assigns RecommendFriendActivity's view fields from the activity's decor view, routes taps on the
 * filter overlay to its onClick, and clears all of this on unbind. Every lookup is required, so a
 * layout missing one of the ids fails at bind time with a message naming the field. A second
 * unbind throws IllegalStateException because target is already null.
 */
package com.dravitro.module.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class RecommendFriendActivity_ViewBinding implements Unbinder {
  private RecommendFriendActivity target;

  private View layoutChooseSexView;

  @UiThread
  public RecommendFriendActivity_ViewBinding(RecommendFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendFriendActivity_ViewBinding(final RecommendFriendActivity target, View source) {
    this.target = target;

    View view;
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recommend_friend, "field 'recyclerView'", RecyclerView.class);
    // The overlay id serves both as the sexLayout field and as the click target. It is looked up
    // once, cast to ViewGroup for the field, and kept in layoutChooseSexView for unbinding.
    view = Utils.findRequiredView(source, R.id.layout_choose_sex, "field 'sexLayout' and method 'onClick'");
    target.sexLayout = Utils.castView(view, R.id.layout_choose_sex, "field 'sexLayout'", ViewGroup.class);
    layoutChooseSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.recyclerView = null;
    target.sexLayout = null;
    target.radioGroup = null;

    // The anonymous listener captures the activity, so it is removed before the view reference is
    // dropped.
    layoutChooseSexView.setOnClickListener(null);
    layoutChooseSexView = null;
  }
}
