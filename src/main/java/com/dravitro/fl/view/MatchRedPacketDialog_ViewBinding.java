/*
 * Binds four views of a MatchRedPacketDialog to its fields by resource id and clears them again on
 * unbind. The one-argument constructor searches the dialog window's decor view, and the
 * two-argument one searches any given root. Each lookup throws at once if the id is missing or the
 * view has the wrong type.
 */
package com.dravitro.fl.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class MatchRedPacketDialog_ViewBinding implements Unbinder {
  private MatchRedPacketDialog target;

  public MatchRedPacketDialog_ViewBinding(MatchRedPacketDialog target) {
    // The decor view holds the dialog's content, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public MatchRedPacketDialog_ViewBinding(MatchRedPacketDialog target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootLayout'", RelativeLayout.class);
    target.mMoneyTextView = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mMoneyTextView'", TextView.class);
    target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mShareBtn'", Button.class);
    target.lightView = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'lightView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MatchRedPacketDialog target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mMoneyTextView = null;
    target.mShareBtn = null;
    target.lightView = null;
  }
}
