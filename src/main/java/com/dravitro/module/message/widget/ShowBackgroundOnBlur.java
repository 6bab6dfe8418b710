/*
 * Implements GLSurfaceViewBlur's blur callback so that each onBlur call makes the given chat
 * view's mBgView visible.
 */
package com.dravitro.module.message.widget;

import android.view.View;

import com.dravitro.fl.util.GLSurfaceViewBlur;

class ShowBackgroundOnBlur implements GLSurfaceViewBlur.BlurCallback {

  final ChatHorizontalView chatView;

  ShowBackgroundOnBlur(ChatHorizontalView chatView) {
    this.chatView = chatView;
  }

  @Override
  public void onBlur() {
    // mBgView is read when the callback fires, not at construction.
    chatView.mBgView.setVisibility(View.VISIBLE);
  }
}
