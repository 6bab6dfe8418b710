/*
 * Connects CardActivity's title bar and grid fields to views by id, and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view. A missing id or a view
 * of the wrong type makes the lookup throw. Calling unbind a second time throws as well.
 */
package com.dravitro.module.my.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.GridViewWithHeaderAndFooter;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class CardActivity_ViewBinding implements Unbinder {
  private CardActivity target;

  public CardActivity_ViewBinding(CardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardActivity_ViewBinding(CardActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'mGridView'", GridViewWithHeaderAndFooter.class);
  }

  @Override
  public void unbind() {
    CardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mGridView = null;
  }
}
