/*
 * Looks up the two required views in the source view and stores them in the fragment's fields;
 * unbind clears them so the fragment stops holding the views. findRequiredViewAsType throws when
 * an id is missing or has the wrong view type.
 */
package com.dravitro.fl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

/**
 * Binds the fragment's data list and its total game count. The search box, filter and week
 * toggles are looked up in initView.
 */
public class ClubPromoterDetailFragment_ViewBinding implements Unbinder {
  private ClubPromoterDetailFragment target;

  @UiThread
  public ClubPromoterDetailFragment_ViewBinding(ClubPromoterDetailFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.gameNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_game_num, "field 'gameNumTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubPromoterDetailFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.gameNumTextView = null;
  }
}
