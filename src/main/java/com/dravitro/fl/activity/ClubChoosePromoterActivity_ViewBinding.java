/*
 * Binds the promoter-choosing screen's views to the activity's fields and connects its two buttons
 * to a click handler, then undoes all of it in unbind. The one-argument constructor looks views up
 * under the window's decor view. The two-argument constructor finds each view by id, casts it to
 * the field's type, and keeps the raw button views so unbind can remove their listeners. unbind
 * may run only once per binding, because it clears the target reference before anything else.
 */
package com.dravitro.fl.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class ClubChoosePromoterActivity_ViewBinding implements Unbinder {
  private ClubChoosePromoterActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the typed okBtn field on the
   * activity is nulled separately.
   */
  private View okBtnView;

  private View cancelBtnView;

  public ClubChoosePromoterActivity_ViewBinding(ClubChoosePromoterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClubChoosePromoterActivity_ViewBinding(final ClubChoosePromoterActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'okBtn' and method 'cancelPromoter'");
    target.okBtn = Utils.castView(view, R.id.btn_ok, "field 'okBtn'", Button.class);
    okBtnView = view;
    // The debouncing listener suppresses rapid repeat clicks before it forwards the click to the
    // activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelPromoter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelBtn' and method 'cancelPromoter'");
    target.cancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelPromoter(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClubChoosePromoterActivity target = this.target;
    // A second unbind would find the target already cleared and fails here instead of touching
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleBarView = null;
    target.okBtn = null;
    target.cancelBtn = null;

    // Removing the listeners drops the anonymous listeners, which each hold a reference to the
    // activity.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
