/*
 * Connects ShareCodeActivity's four annotated view fields to views found by id under a source
 * view, and clears them again on unbind.
 */
package com.dravitro.fl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class ShareCodeActivity_ViewBinding implements Unbinder {
  private ShareCodeActivity target;

  @UiThread
  public ShareCodeActivity_ViewBinding(ShareCodeActivity target) {
    // Without a source view, looks views up under the activity window's decor view;
    // ShareCodeActivity binds against its inflated rootView instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareCodeActivity_ViewBinding(ShareCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or of another type, naming the field
    // in its message.
    target.headView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headView'", ImageView.class);
    target.qrCodeView = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'qrCodeView'", ImageView.class);
    target.codeTextView = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'codeTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.tv_invite_username, "field 'nameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareCodeActivity target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headView = null;
    target.qrCodeView = null;
    target.codeTextView = null;
    target.nameTextView = null;
  }
}
