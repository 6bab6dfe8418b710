/*
 * Connects EZHHMatchShareView's six view fields to the views with matching ids in its inflated
 * layout, and unbind clears them again.
 */
package com.dravitro.fl.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EZHHMatchShareView_ViewBinding implements Unbinder {
  private EZHHMatchShareView target;

  public EZHHMatchShareView_ViewBinding(EZHHMatchShareView target) {
    // The share view is itself the FrameLayout holding the inflated layout, so it serves as the
    // search root.
    this(target, target);
  }

  public EZHHMatchShareView_ViewBinding(EZHHMatchShareView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the share
    // layout must provide all six views with these types.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'textView3'", TextView.class);
    target.qrImageView = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'qrImageView'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headView'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    EZHHMatchShareView target = this.target;
    // Unbinding twice fails here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.qrImageView = null;
    target.rootLayout = null;
    target.headView = null;
  }
}
