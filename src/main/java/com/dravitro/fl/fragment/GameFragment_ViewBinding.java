/*
 * Binds the views of a GameFragment layout onto the fragment's fields and wires their click
 * handlers, then undoes both on unbind. The constructor looks up each required view by id in the
 * given source hierarchy and casts it to the field's type. Clickable views are also kept in this
 * object's own fields so that unbind can detach their listeners later. Every click goes through a
 * debouncing listener to either target.onClick or target.recharge. unbind can succeed only once,
 * because it clears target and a second call then throws.
 */
package com.dravitro.fl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class GameFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null means the bindings were already cleared, and
   * unbind checks for that.
   */
  private GameFragment target;

  /**
   * Views that received click listeners, kept only so unbind can remove those listeners again.
   */
  private View startRecommendView;
  private View ledouView;
  private View douView;
  private View linearTwoMoreView;
  private View linearMtwoMoreView;
  private View locationView;
  private View recommendView;

  @UiThread
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if the id is absent or the view has the wrong type,
    // and the quoted description is used in that error message.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ViewGroup.class);
    target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", CircleImageView.class);
    View view;
    // One lookup serves both the field and the click handler, so the description names both uses.
    view = Utils.findRequiredView(source, R.id.img_start_recommend, "field 'img_start_recommend' and method 'onClick'");
    target.img_start_recommend = Utils.castView(view, R.id.img_start_recommend, "field 'img_start_recommend'", ImageView.class);
    startRecommendView = view;
    // Butter Knife's debouncing listener ignores a repeated click that arrives before the previous
    // one has been handled, then forwards the click to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.t_name = Utils.findRequiredViewAsType(source, R.id.t_name, "field 't_name'", TextView.class);
    // tv_ledou and tv_dou both call recharge, so the fragment must tell them apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.tv_ledou, "field 't_ledou' and method 'recharge'");
    target.t_ledou = Utils.castView(view, R.id.tv_ledou, "field 't_ledou'", TextView.class);
    ledouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dou, "field 't_dou' and method 'recharge'");
    target.t_dou = Utils.castView(view, R.id.tv_dou, "field 't_dou'", TextView.class);
    douView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharge(p0);
      }
    });
    target.t_recommend_name = Utils.findRequiredViewAsType(source, R.id.t_recommend_name, "field 't_recommend_name'", TextView.class);
    target.img_recommend = Utils.findRequiredViewAsType(source, R.id.img_recommend, "field 'img_recommend'", RoundedImageView.class);
    target.linear_recent = Utils.findRequiredViewAsType(source, R.id.linear_recent, "field 'linear_recent'", LinearLayout.class);
    target.recycler_recent = Utils.findRequiredViewAsType(source, R.id.recycler_recent, "field 'recycler_recent'", RecyclerView.class);
    target.linear_two = Utils.findRequiredViewAsType(source, R.id.linear_two, "field 'linear_two'", LinearLayout.class);
    target.recycler_two = Utils.findRequiredViewAsType(source, R.id.recycler_two, "field 'recycler_two'", RecyclerView.class);
    target.linear_mtwo = Utils.findRequiredViewAsType(source, R.id.linear_mtwo, "field 'linear_mtwo'", LinearLayout.class);
    // Both "more" rows and several other views share target.onClick, which has to branch on the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.linear_two_more, "field 'linear_two_more' and method 'onClick'");
    target.linear_two_more = Utils.castView(view, R.id.linear_two_more, "field 'linear_two_more'", LinearLayout.class);
    linearTwoMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_mtwo_more, "field 'linear_mtwo_more' and method 'onClick'");
    target.linear_mtwo_more = Utils.castView(view, R.id.linear_mtwo_more, "field 'linear_mtwo_more'", LinearLayout.class);
    linearMtwoMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recycler_mtwo = Utils.findRequiredViewAsType(source, R.id.recycler_mtwo, "field 'recycler_mtwo'", RecyclerView.class);
    target.mLedouDot = Utils.findRequiredViewAsType(source, R.id.ledou_dot, "field 'mLedouDot'", ImageView.class);
    target.mDouDot = Utils.findRequiredViewAsType(source, R.id.dou_dot, "field 'mDouDot'", ImageView.class);
    // The layout id ll_location is bound to the field linear_location; the id and the field name
    // differ.
    view = Utils.findRequiredView(source, R.id.ll_location, "field 'linear_location' and method 'onClick'");
    target.linear_location = Utils.castView(view, R.id.ll_location, "field 'linear_location'", LinearLayout.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.t_location = Utils.findRequiredViewAsType(source, R.id.t_location, "field 't_location'", TextView.class);
    // rl_recommend has no field on the fragment, so only its listener is bound and the view is
    // kept here alone.
    view = Utils.findRequiredView(source, R.id.rl_recommend, "method 'onClick'");
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears target first so a repeated call fails fast, then nulls every bound field on the
   * fragment and detaches each stored listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    GameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.contentView = null;
    target.img_head = null;
    target.img_start_recommend = null;
    target.t_name = null;
    target.t_ledou = null;
    target.t_dou = null;
    target.t_recommend_name = null;
    target.img_recommend = null;
    target.linear_recent = null;
    target.recycler_recent = null;
    target.linear_two = null;
    target.recycler_two = null;
    target.linear_mtwo = null;
    target.linear_two_more = null;
    target.linear_mtwo_more = null;
    target.recycler_mtwo = null;
    target.mLedouDot = null;
    target.mDouDot = null;
    target.linear_location = null;
    target.t_location = null;

    // Each anonymous listener captures target, so removing it stops the view from keeping the
    // fragment reachable.
    startRecommendView.setOnClickListener(null);
    startRecommendView = null;
    ledouView.setOnClickListener(null);
    ledouView = null;
    douView.setOnClickListener(null);
    douView = null;
    linearTwoMoreView.setOnClickListener(null);
    linearTwoMoreView = null;
    linearMtwoMoreView.setOnClickListener(null);
    linearMtwoMoreView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
  }
}
