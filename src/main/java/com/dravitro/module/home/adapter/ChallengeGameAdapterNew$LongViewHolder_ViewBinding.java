/*
 * Looks up the five views of a LongViewHolder row inside the given source view and stores them in
 * the holder's fields; unbind later sets those fields back to null. Each instance serves one
 * holder, and unbind may be called once.
 */
package com.dravitro.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class ChallengeGameAdapterNew$LongViewHolder_ViewBinding implements Unbinder {
  private ChallengeGameAdapterNew.LongViewHolder target;

  public ChallengeGameAdapterNew$LongViewHolder_ViewBinding(ChallengeGameAdapterNew.LongViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view has
    // another type, so the layout must hold all five ids.
    target.mBgImageView = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mBgImageView'", ImageView.class);
    target.mGameNameTextView = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'mGameNameTextView'", TextView.class);
    target.mRankTextView = Utils.findRequiredViewAsType(source, R.id.game_rank, "field 'mRankTextView'", TextView.class);
    target.mSuccessNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_success_num, "field 'mSuccessNumTextView'", TextView.class);
    target.mChallengeIconImageView = Utils.findRequiredViewAsType(source, R.id.challenge_icon, "field 'mChallengeIconImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChallengeGameAdapterNew.LongViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call hit the check above instead of nulling the
    // fields again.
    this.target = null;

    target.mBgImageView = null;
    target.mGameNameTextView = null;
    target.mRankTextView = null;
    target.mSuccessNumTextView = null;
    target.mChallengeIconImageView = null;
  }
}
