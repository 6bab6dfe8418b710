/*
 * Binds InviteCodeActivity's view fields and its two share click handlers to views found in a
 * source view, and reverses all of it in unbind. The one-argument constructor uses the activity's
 * window decor view as the source, so the content view must already be set. unbind clears the
 * fields and listeners and may run only once.
 */
package com.dravitro.fl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private InviteCodeActivity target;

  /**
   * Kept so that unbind can detach the click listeners attached here.
   */
  private View btnFriendShareView;
  private View btnFriendCircleView;

  @UiThread
  public InviteCodeActivity_ViewBinding(InviteCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteCodeActivity_ViewBinding(final InviteCodeActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, fails here with a message
    // naming the field.
    target.mImgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'mImgQrcode'", ImageView.class);
    target.mAgentHead = Utils.findRequiredViewAsType(source, R.id.agent_head, "field 'mAgentHead'", ImageView.class);
    target.mAgentName = Utils.findRequiredViewAsType(source, R.id.agent_name, "field 'mAgentName'", TextView.class);
    target.mAgentLayout = Utils.findRequiredViewAsType(source, R.id.agent_layout, "field 'mAgentLayout'", LinearLayout.class);
    target.mAgentId = Utils.findRequiredViewAsType(source, R.id.agent_id, "field 'mAgentId'", TextView.class);
    target.mInviteCodeTextView = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'mInviteCodeTextView'", TextView.class);
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", TitleBarView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_friend_share, "method 'shareToFriend'");
    btnFriendShareView = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its posted reset,
    // so a fast double tap calls shareToFriend only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_friend_circle, "method 'shareToTimeLine'");
    btnFriendCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToTimeLine();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so any later unbind call throws.
    this.target = null;

    target.mImgQrcode = null;
    target.mAgentHead = null;
    target.mAgentName = null;
    target.mAgentLayout = null;
    target.mAgentId = null;
    target.mInviteCodeTextView = null;
    target.mTitlebar = null;

    // Removing the listeners stops the anonymous listeners, which capture target, from keeping the
    // activity reachable through the button views.
    btnFriendShareView.setOnClickListener(null);
    btnFriendShareView = null;
    btnFriendCircleView.setOnClickListener(null);
    btnFriendCircleView = null;
  }
}
