/*
 * Connects MatchRecordActivity's layout to its fields: the title bar, the list and the empty view,
 * plus a debounced click on iv_go_match_record that calls onViewClick. The one-argument
 * constructor searches the activity's decor view, so the content view must already be set. unbind
 * clears the fields and removes the click listener. A second unbind throws IllegalStateException.
 */
package com.dravitro.module.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class MatchRecordActivity_ViewBinding implements Unbinder {
  private MatchRecordActivity target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View viewGoMatchRecord;

  public MatchRecordActivity_ViewBinding(MatchRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MatchRecordActivity_ViewBinding(final MatchRecordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout or the view has a different type; the quoted text
    // names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_go_match_record, "method 'onViewClick'");
    viewGoMatchRecord = view;
    // The debouncing listener passes the clicked view on, so onViewClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MatchRecordActivity target = this.target;
    // Clearing target first makes any later call fail here instead of touching fields that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.emptyView = null;

    viewGoMatchRecord.setOnClickListener(null);
    viewGoMatchRecord = null;
  }
}
