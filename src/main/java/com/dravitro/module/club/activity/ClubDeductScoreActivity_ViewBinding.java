/*
 * Binds ClubDeductScoreActivity's views and click handling, and later releases them. The
 * constructor looks up ten views by id and stores them in the activity's fields, then gives each
 * of the three clear icons and the OK button a debouncing listener that forwards to the activity's
 * onClick. unbind clears the activity's fields and detaches the four listeners, using its own
 * references to those four views.
 */
package com.dravitro.module.club.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class ClubDeductScoreActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private ClubDeductScoreActivity target;

  /**
   * Held only so unbind can remove the listener from each clickable view.
   */
  private View deleteAllView;

  private View deleteDissolveView;

  private View deleteSingleView;

  private View okView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set or the
   * required lookups below throw.
   */
  public ClubDeductScoreActivity_ViewBinding(ClubDeductScoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClubDeductScoreActivity_ViewBinding(final ClubDeductScoreActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, so the layout must contain all of these.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.singleLayout = Utils.findRequiredViewAsType(source, R.id.layout_single, "field 'singleLayout'", ViewGroup.class);
    target.singleEditText = Utils.findRequiredViewAsType(source, R.id.et_deduct_single, "field 'singleEditText'", EditText.class);
    target.singleDescView = Utils.findRequiredViewAsType(source, R.id.tv_desc_single, "field 'singleDescView'", TextView.class);
    target.allLayout = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'allLayout'", ViewGroup.class);
    target.allEditText = Utils.findRequiredViewAsType(source, R.id.et_deduct_all, "field 'allEditText'", EditText.class);
    target.allDescView = Utils.findRequiredViewAsType(source, R.id.tv_desc_all, "field 'allDescView'", TextView.class);
    target.dissolveLayout = Utils.findRequiredViewAsType(source, R.id.layout_dissolve, "field 'dissolveLayout'", ViewGroup.class);
    target.dissolveEditText = Utils.findRequiredViewAsType(source, R.id.et_deduct_dissolve, "field 'dissolveEditText'", EditText.class);
    target.dissolveDescView = Utils.findRequiredViewAsType(source, R.id.tv_desc_dissolve, "field 'dissolveDescView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_deduct_delete_all, "method 'onClick'");
    deleteAllView = view;
    // The debouncing listener drops a repeat tap that arrives before the main thread has run again
    // after the first one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_deduct_delete_dissolve, "method 'onClick'");
    deleteDissolveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_deduct_delete_single, "method 'onClick'");
    deleteSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClubDeductScoreActivity target = this.target;
    // Calling unbind twice is an error; the second call throws here before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.singleLayout = null;
    target.singleEditText = null;
    target.singleDescView = null;
    target.allLayout = null;
    target.allEditText = null;
    target.allDescView = null;
    target.dissolveLayout = null;
    target.dissolveEditText = null;
    target.dissolveDescView = null;

    // Detaching the listeners also drops the references to the activity held by their inner
    // classes.
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
    deleteDissolveView.setOnClickListener(null);
    deleteDissolveView = null;
    deleteSingleView.setOnClickListener(null);
    deleteSingleView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
