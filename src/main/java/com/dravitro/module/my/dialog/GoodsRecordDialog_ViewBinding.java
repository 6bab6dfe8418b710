/*
 * Fills recyclerView, emptyView and descView from the dialog's view tree, and routes btn_ok clicks
 * to onClick, which dismisses the dialog. Each lookup throws with the quoted description if the id
 * is missing or has the wrong type. unbind clears the fields and detaches the listener.
 */
package com.dravitro.module.my.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class GoodsRecordDialog_ViewBinding implements Unbinder {
  private GoodsRecordDialog target;

  /**
   * The ok button has no field on the dialog, so its view is kept here only so unbind can detach
   * the listener.
   */
  private View btnOkView;

  public GoodsRecordDialog_ViewBinding(GoodsRecordDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoodsRecordDialog_ViewBinding(final GoodsRecordDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ViewGroup.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descView'", TextView.class);
    // Only the click handler is bound for this id; the view itself is not assigned to the dialog.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsRecordDialog target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.descView = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
