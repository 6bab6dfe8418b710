/*
 * Connects GameInfoActivity's annotated fields and click handlers to the views of its layout, as
 * ButterKnife binders do. The constructor finds each required view and assigns the seven view
 * fields. It also installs a DebouncingOnClickListener on each clickable view, forwarding to the
 * matching activity method. Each clickable view is kept in its own field so that unbind can remove
 * the listener, and unbind clears everything once and refuses a second call.
 */
package com.dravitro.fl.game.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GameInfoActivity_ViewBinding implements Unbinder {
  private GameInfoActivity target;

  private View view2131230785;

  private View view2131231539;

  private View view2131231565;

  private View view2131230822;

  private View view2131231091;

  private View view2131231085;

  private View view2131231543;

  @UiThread
  public GameInfoActivity_ViewBinding(GameInfoActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view, which
    // holds the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameInfoActivity_ViewBinding(final GameInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field when the id is missing from the
    // layout or the view has the wrong type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    // tv_ledou is both a bound field and a click target, so it is found once, then cast, and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_ledou, "field 'ledouView' and method 'onClickBalance'");
    target.ledouView = Utils.castView(view, R.id.tv_ledou, "field 'ledouView'", TextView.class);
    view2131231565 = view;
    // The debouncing listener ignores a rapid repeat click, so one tap does not open the recharge
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBalance();
      }
    });
    // tv_dou also routes to onClickBalance, so tapping either balance opens recharge.
    view = Utils.findRequiredView(source, R.id.tv_dou, "field 'douView' and method 'onClickBalance'");
    target.douView = Utils.castView(view, R.id.tv_dou, "field 'douView'", TextView.class);
    view2131231539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBalance();
      }
    });
    target.clubRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_club, "field 'clubRecyclerView'", RecyclerView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nameView'", TextView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'headView'", CircleImageView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.rl_empty_club, "field 'emptyView'", RelativeLayout.class);
    // Views that only carry a click handler are looked up but not stored on the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rule, "method 'onClickHelp'");
    view2131230822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_join, "method 'onClickJoin'");
    view2131231091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickJoin();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_create, "method 'onClickCreate'");
    view2131231085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_empty_club, "method 'onClickEmptyView'");
    view2131231543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmptyView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameInfoActivity target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the layout's views.
    target.titleView = null;
    target.ledouView = null;
    target.douView = null;
    target.clubRecyclerView = null;
    target.nameView = null;
    target.headView = null;
    target.emptyView = null;

    // Each anonymous listener holds the activity as target, so removing it breaks the link from
    // the view back to the activity.
    view2131231565.setOnClickListener(null);
    view2131231565 = null;
    view2131231539.setOnClickListener(null);
    view2131231539 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131230822.setOnClickListener(null);
    view2131230822 = null;
    view2131231091.setOnClickListener(null);
    view2131231091 = null;
    view2131231085.setOnClickListener(null);
    view2131231085 = null;
    view2131231543.setOnClickListener(null);
    view2131231543 = null;
  }
}
