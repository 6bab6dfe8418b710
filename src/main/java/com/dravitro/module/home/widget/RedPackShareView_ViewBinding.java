/*
 * Wires RedPackShareView's four view fields to views in its inflated layout by id and clears them
 * again on unbind. The one-argument constructor searches the view itself, which is the case
 * ButterKnife.bind(this) uses.
 */
package com.dravitro.module.home.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RedPackShareView_ViewBinding implements Unbinder {
  private RedPackShareView target;

  public RedPackShareView_ViewBinding(RedPackShareView target) {
    this(target, target);
  }

  public RedPackShareView_ViewBinding(RedPackShareView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, so the
    // layout must contain all four ids.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.qrImageView = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'qrImageView'", ImageView.class);
    target.inviteJoinTextView = Utils.findRequiredViewAsType(source, R.id.tv_invite_join, "field 'inviteJoinTextView'", TextView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.iv_headpic, "field 'headView'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    RedPackShareView target = this.target;
    // unbind may run only once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.qrImageView = null;
    target.inviteJoinTextView = null;
    target.headView = null;
  }
}
