/*
 * Connects a CommonDialog to its views. The constructor finds the title view, the subtitle view
 * and both button views inside the given root and stores them in the dialog's fields. It also
 * attaches click listeners to both buttons that forward to CommonDialog.onClick. If a view is
 * missing or has the wrong type, binding fails at once with a message that names the field. unbind
 * undoes all of this, and it can run only once.
 */
package com.dravitro.common.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

public class CommonDialog_ViewBinding implements Unbinder {
  private CommonDialog target;

  private View cancelButtonView;
  private View okButtonView;

  public CommonDialog_ViewBinding(CommonDialog target) {
    // The window's decor view is the search root, so the dialog's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CommonDialog_ViewBinding(final CommonDialog target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'subTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelText' and method 'onClick'");
    target.cancelText = Utils.castView(view, R.id.tv_cancel, "field 'cancelText'", ClickButtonView.class);
    cancelButtonView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has handled
    // the previous one, so a quick double tap does not run onClick twice.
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
    CommonDialog target = this.target;
    // A second unbind throws instead of passing quietly. After the first unbind, the dialog's
    // setters would dereference null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.subTitleView = null;
    target.cancelText = null;
    target.okText = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
