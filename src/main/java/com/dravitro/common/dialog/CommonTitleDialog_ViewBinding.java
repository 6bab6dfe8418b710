/*
 * Connects a CommonTitleDialog to its views. The constructor finds the title view, the content
 * view and both button views in the given root, stores them in the dialog's fields, and attaches
 * click listeners that forward to the dialog's onClick. If any view is missing or has the wrong
 * type, binding fails immediately with a message that names the field. unbind reverses all of this
 * exactly once.
 */
package com.dravitro.common.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

public class CommonTitleDialog_ViewBinding implements Unbinder {
  private CommonTitleDialog target;

  private View cancelButtonView;
  private View okButtonView;

  public CommonTitleDialog_ViewBinding(CommonTitleDialog target) {
    // The search root is the window's decor view, which holds the views only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CommonTitleDialog_ViewBinding(final CommonTitleDialog target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelText' and method 'onClick'");
    target.cancelText = Utils.castView(view, R.id.tv_cancel, "field 'cancelText'", ClickButtonView.class);
    cancelButtonView = view;
    // This listener ignores clicks that arrive before the main thread has finished the previous
    // one, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'okText' and method 'onClick'");
    target.okText = Utils.castView(view, R.id.tv_ok, "field 'okText'", ClickButtonView.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CommonTitleDialog target = this.target;
    // A repeated unbind throws. Once the fields below are nulled, the dialog's setters can no
    // longer be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.contentView = null;
    target.cancelText = null;
    target.okText = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
