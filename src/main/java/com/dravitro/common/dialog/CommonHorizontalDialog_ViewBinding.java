/*
 * Connects a CommonHorizontalDialog to its title view, its subtitle view and its two button views,
 * all found inside the given root. The constructor assigns the dialog's package-private fields and
 * attaches click listeners to both buttons that call the dialog's onClick. A missing view, or one
 * of the wrong type, makes binding fail with a message that names the field. unbind clears the
 * fields and detaches both listeners, and it can run only once.
 */
package com.dravitro.common.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

public class CommonHorizontalDialog_ViewBinding implements Unbinder {
  private CommonHorizontalDialog target;

  private View cancelButtonView;
  private View okButtonView;

  public CommonHorizontalDialog_ViewBinding(CommonHorizontalDialog target) {
    // This constructor searches the window's decor view, so setContentView must run before it.
    this(target, target.getWindow().getDecorView());
  }

  public CommonHorizontalDialog_ViewBinding(final CommonHorizontalDialog target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'subTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelText' and method 'onClick'");
    target.cancelText = Utils.castView(view, R.id.tv_cancel, "field 'cancelText'", ClickButtonView.class);
    cancelButtonView = view;
    // The debouncing listener drops a click that comes before the main thread has processed the
    // previous click, which guards against a double tap on the buttons.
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
    CommonHorizontalDialog target = this.target;
    // Clearing target first makes a repeated unbind throw here, instead of failing later on the
    // nulled views.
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
