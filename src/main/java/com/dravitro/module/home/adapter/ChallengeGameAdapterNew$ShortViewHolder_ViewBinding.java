/*
 * Looks up the eight views of a ShortViewHolder row, four for each of its two cells, and stores
 * them in the holder's fields; unbind sets them back to null. Suffix 1 marks the cell for the
 * first model of a pair and suffix 2 the cell for the second, matching how ChallengeGameAdapterNew
 * fills them.
 */
package com.dravitro.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class ChallengeGameAdapterNew$ShortViewHolder_ViewBinding implements Unbinder {
  private ChallengeGameAdapterNew.ShortViewHolder target;

  public ChallengeGameAdapterNew$ShortViewHolder_ViewBinding(ChallengeGameAdapterNew.ShortViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws, and the message
    // names the field.
    target.mBgImageView1 = Utils.findRequiredViewAsType(source, R.id.iv_bg_1, "field 'mBgImageView1'", ImageView.class);
    target.mLogoImageView1 = Utils.findRequiredViewAsType(source, R.id.iv_gamelogo_1, "field 'mLogoImageView1'", ImageView.class);
    target.mGameNameTextView1 = Utils.findRequiredViewAsType(source, R.id.tv_game_name_1, "field 'mGameNameTextView1'", TextView.class);
    target.mGameRankTextView1 = Utils.findRequiredViewAsType(source, R.id.tv_game_rank_1, "field 'mGameRankTextView1'", TextView.class);
    // The second cell's views also serve the more-games entry, whose logo and rank text the
    // adapter sets differently.
    target.mBgImageView2 = Utils.findRequiredViewAsType(source, R.id.iv_bg_2, "field 'mBgImageView2'", ImageView.class);
    target.mLogoImageView2 = Utils.findRequiredViewAsType(source, R.id.iv_gamelogo_2, "field 'mLogoImageView2'", ImageView.class);
    target.mGameNameTextView2 = Utils.findRequiredViewAsType(source, R.id.tv_game_name_2, "field 'mGameNameTextView2'", TextView.class);
    target.mGameRankTextView2 = Utils.findRequiredViewAsType(source, R.id.tv_game_rank_2, "field 'mGameRankTextView2'", TextView.class);
  }

  @Override
  public void unbind() {
    ChallengeGameAdapterNew.ShortViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind throws at the check above.
    this.target = null;

    target.mBgImageView1 = null;
    target.mLogoImageView1 = null;
    target.mGameNameTextView1 = null;
    target.mGameRankTextView1 = null;
    target.mBgImageView2 = null;
    target.mLogoImageView2 = null;
    target.mGameNameTextView2 = null;
    target.mGameRankTextView2 = null;
  }
}
