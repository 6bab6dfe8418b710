/*
 * Generated ButterKnife binding that assigns the view with id challenge_grid to the fragment's
 * challengeGrid field, failing if it is absent. unbind clears the field again.
 */
package com.dravitro.module.game.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.NoScrollGridView;
import com.dravitro.fl.R;

public class EntertainmentGameFragment_ViewBinding implements Unbinder {
  private EntertainmentGameFragment target;

  public EntertainmentGameFragment_ViewBinding(EntertainmentGameFragment target, View source) {
    this.target = target;

    target.challengeGrid = Utils.findRequiredViewAsType(source, R.id.challenge_grid, "field 'challengeGrid'", NoScrollGridView.class);
  }

  @Override
  public void unbind() {
    EntertainmentGameFragment target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.challengeGrid = null;
  }
}
