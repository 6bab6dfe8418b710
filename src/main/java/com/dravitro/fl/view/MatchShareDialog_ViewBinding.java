/*
 * Binds the title and both share text views of a MatchShareDialog by resource id, and nulls them
 * on unbind. The dialog sets text and click listeners on these fields right after binding, so each
 * must exist in its layout.
 */
package com.dravitro.fl.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class MatchShareDialog_ViewBinding implements Unbinder {
  private MatchShareDialog target;

  public MatchShareDialog_ViewBinding(MatchShareDialog target) {
    // Searches the window's decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MatchShareDialog_ViewBinding(MatchShareDialog target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
    target.mShareFriendCircleTextView = Utils.findRequiredViewAsType(source, R.id.tv_share_friend_circle, "field 'mShareFriendCircleTextView'", TextView.class);
    target.mShareWXTextView = Utils.findRequiredViewAsType(source, R.id.tv_share_wx, "field 'mShareWXTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.mTitleTextView = null;
    target.mShareFriendCircleTextView = null;
    target.mShareWXTextView = null;
  }
}
