/*
 * Binds the views of a CreateRoomActivity layout into the activity's fields and routes clicks on
 * the create button to onCreateClicked. The constructor does every lookup and sets the listener;
 * unbind reverses this once, after which the activity's view fields are null.
 */
package com.dravitro.module.message.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class CreateRoomActivity_ViewBinding implements Unbinder {
  private CreateRoomActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own button field has been
   * cleared.
   */
  private View viewBtnCreate;

  public CreateRoomActivity_ViewBinding(CreateRoomActivity target) {
    // With only the activity given, the lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CreateRoomActivity_ViewBinding(final CreateRoomActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is absent from source, so a layout
    // mismatch fails at bind time rather than later.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootLayout'", RelativeLayout.class);
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
    target.costView = Utils.findRequiredViewAsType(source, R.id.tv_coins_cost, "field 'costView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'mBtnCreate' and method 'onCreateClicked'");
    target.mBtnCreate = Utils.castView(view, R.id.btn_create, "field 'mBtnCreate'", Button.class);
    viewBtnCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CreateRoomActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mTitleBarView = null;
    target.costView = null;
    target.mBtnCreate = null;

    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
  }
}
