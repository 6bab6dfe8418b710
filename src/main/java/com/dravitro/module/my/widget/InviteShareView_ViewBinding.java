/*
 * ButterKnife binding for InviteShareView: the constructor finds each of the five bound views by
 * id under source and assigns them to the target's fields, failing if an id is missing or the view
 * has the wrong type, and unbind clears those fields again.
 */
package com.dravitro.module.my.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class InviteShareView_ViewBinding implements Unbinder {
  private InviteShareView target;

  public InviteShareView_ViewBinding(InviteShareView target) {
    // The view itself serves as the root to search.
    this(target, target);
  }

  public InviteShareView_ViewBinding(InviteShareView target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headView'", ImageView.class);
    target.qrCodeView = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'qrCodeView'", ImageView.class);
    target.codeTextView = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'codeTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.tv_invite_username, "field 'nameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteShareView target = this.target;
    // Because target is cleared on the first unbind, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.headView = null;
    target.qrCodeView = null;
    target.codeTextView = null;
    target.nameTextView = null;
  }
}
