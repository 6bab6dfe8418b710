/*
 * Connects the title bar and fragment frame of ClubPromoterActivity to its layout using
 * ButterKnife. The constructor looks up both views by id, and unbind sets them back to null; it
 * can be called only once.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class ClubPromoterActivity_ViewBinding implements Unbinder {
  private ClubPromoterActivity target;

  public ClubPromoterActivity_ViewBinding(ClubPromoterActivity target) {
    // When no root view is given, the window's decor view is used.
    this(target, target.getWindow().getDecorView());
  }

  public ClubPromoterActivity_ViewBinding(ClubPromoterActivity target, View source) {
    this.target = target;

    // Both lookups are required: a missing view or a view of the wrong type makes ButterKnife
    // throw.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_promoter, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ClubPromoterActivity target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.frameLayout = null;
  }
}
