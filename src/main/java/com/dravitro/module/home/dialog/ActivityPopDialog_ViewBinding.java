/*
 * Binds ActivityPopDialog's views. It finds R.id.image, stores it in the dialog's imageView field,
 * and sends clicks on it and on btn_close to the dialog's single onClick, which switches on the
 * view id. Both views are kept so unbind can remove their listeners. unbind may be called only
 * once.
 */
package com.dravitro.module.home.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class ActivityPopDialog_ViewBinding implements Unbinder {
  private ActivityPopDialog target;

  private View viewImage;

  private View viewBtnClose;

  public ActivityPopDialog_ViewBinding(ActivityPopDialog target) {
    // Searches the dialog window's decor view, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityPopDialog_ViewBinding(final ActivityPopDialog target, View source) {
    this.target = target;

    View view;
    // Throws with this description in its message if the layout has no R.id.image.
    view = Utils.findRequiredView(source, R.id.image, "field 'imageView' and method 'onClick'");
    target.imageView = Utils.castView(view, R.id.image, "field 'imageView'", ImageView.class);
    viewImage = view;
    // The debouncing listener drops a repeat click that comes before it re-enables, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityPopDialog target = this.target;
    // A second unbind throws instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    // Detaching the listeners stops the views from calling back into the released dialog.
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
