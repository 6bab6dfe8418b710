/*
 * Binds ChatInputView's fields to views of its layout by id and attaches listeners that forward to
 * it: clicks on seven views go to onViewClicked, edits of the input field go to onTextChanged, and
 * touches on the record button go to onTouch. The constructor needs every id present, since
 * ButterKnife's findRequiredView throws when one is missing. unbind clears all fields and
 * listeners once, and a second call throws IllegalStateException.
 */
package com.dravitro.module.message.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.fl.R;
import com.vanniktech.emoji.EmojiEditText;

public class ChatInputView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private ChatInputView target;

  /**
   * The views carrying listeners are kept so unbind can detach those listeners again.
   */
  private View voiceBtnView;

  private View chatInputView;

  private TextWatcher chatInputTextWatcher;

  private View recordBtnView;

  private View faceBtnView;

  private View sendBtnView;

  private View moreBtnView;

  private View pictureBtnView;

  private View takePhotoBtnView;

  @UiThread
  public ChatInputView_ViewBinding(ChatInputView target) {
    // Uses the target itself as the search root, matching ChatInputView binding against its own
    // inflated layout.
    this(target, target);
  }

  @UiThread
  public ChatInputView_ViewBinding(final ChatInputView target, View source) {
    this.target = target;

    View view;
    // The menu items are bound without listeners here; ChatInputView.initView sets their click
    // listeners afterwards.
    target.mMenuRoom = Utils.findRequiredViewAsType(source, R.id.menu_room, "field 'mMenuRoom'", ChatMenuView.class);
    target.mMenuRecord = Utils.findRequiredViewAsType(source, R.id.menu_record, "field 'mMenuRecord'", ChatMenuView.class);
    target.mMenuRank = Utils.findRequiredViewAsType(source, R.id.menu_rank, "field 'mMenuRank'", ChatMenuView.class);
    target.mMenuMember = Utils.findRequiredViewAsType(source, R.id.menu_member, "field 'mMenuMember'", ChatMenuView.class);
    target.mMenuMiniGame = Utils.findRequiredViewAsType(source, R.id.menu_mini_game, "field 'mMenuMiniGame'", ChatMenuView.class);
    target.mMenuQuestion = Utils.findRequiredViewAsType(source, R.id.menu_question, "field 'mMenuQuestion'", ChatMenuView.class);
    target.mMenuLianMai = Utils.findRequiredViewAsType(source, R.id.menu_lian_mai, "field 'mMenuLianMai'", ChatMenuView.class);
    view = Utils.findRequiredView(source, R.id.voice_btn, "field 'mVoiceBtn' and method 'onViewClicked'");
    target.mVoiceBtn = Utils.castView(view, R.id.voice_btn, "field 'mVoiceBtn'", Button.class);
    voiceBtnView = view;
    // ButterKnife's debouncing listener ignores further clicks until a posted re-enable has run on
    // the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The input field gets both a click listener and a text watcher.
    view = Utils.findRequiredView(source, R.id.chat_input, "field 'mEditText', method 'onViewClicked', and method 'onTextChanged'");
    target.mEditText = Utils.castView(view, R.id.chat_input, "field 'mEditText'", EmojiEditText.class);
    chatInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only onTextChanged is forwarded; the before and after callbacks are empty.
    chatInputTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(chatInputTextWatcher);
    view = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'onTouch'");
    target.mRecordBtn = Utils.castView(view, R.id.record_btn, "field 'mRecordBtn'", StateButton.class);
    recordBtnView = view;
    // A plain touch listener without debouncing, so every DOWN, MOVE, UP and CANCEL reaches
    // ChatInputView.onTouch and its return value is passed back unchanged.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_btn, "field 'mFaceBtn' and method 'onViewClicked'");
    target.mFaceBtn = Utils.castView(view, R.id.face_btn, "field 'mFaceBtn'", Button.class);
    faceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'onViewClicked'");
    target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", StateButton.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_btn, "field 'mMoreBtn' and method 'onViewClicked'");
    target.mMoreBtn = Utils.castView(view, R.id.more_btn, "field 'mMoreBtn'", Button.class);
    moreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mInputLayout, mMoreLayout and mMenuLayout are bound as fields only, with no listeners.
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'mInputLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.picture_btn, "field 'mPictureBtn' and method 'onViewClicked'");
    target.mPictureBtn = Utils.castView(view, R.id.picture_btn, "field 'mPictureBtn'", ClickImageView.class);
    pictureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo_btn, "field 'mTakePhotoBtn' and method 'onViewClicked'");
    target.mTakePhotoBtn = Utils.castView(view, R.id.take_photo_btn, "field 'mTakePhotoBtn'", ClickImageView.class);
    takePhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMoreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'mMoreLayout'", LinearLayout.class);
    target.mMenuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'mMenuLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and nulled first, so a repeated call reaches the exception instead of
    // clearing twice.
    ChatInputView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field on the target.
    target.mMenuRoom = null;
    target.mMenuRecord = null;
    target.mMenuRank = null;
    target.mMenuMember = null;
    target.mMenuMiniGame = null;
    target.mMenuQuestion = null;
    target.mMenuLianMai = null;
    target.mVoiceBtn = null;
    target.mEditText = null;
    target.mRecordBtn = null;
    target.mFaceBtn = null;
    target.mSendBtn = null;
    target.mMoreBtn = null;
    target.mInputLayout = null;
    target.mPictureBtn = null;
    target.mTakePhotoBtn = null;
    target.mMoreLayout = null;
    target.mMenuLayout = null;

    // Listeners and the text watcher are removed so the views stop calling into the target after
    // unbind.
    voiceBtnView.setOnClickListener(null);
    voiceBtnView = null;
    chatInputView.setOnClickListener(null);
    ((TextView)chatInputView).removeTextChangedListener(chatInputTextWatcher);
    chatInputTextWatcher = null;
    chatInputView = null;
    recordBtnView.setOnTouchListener(null);
    recordBtnView = null;
    faceBtnView.setOnClickListener(null);
    faceBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
    pictureBtnView.setOnClickListener(null);
    pictureBtnView = null;
    takePhotoBtnView.setOnClickListener(null);
    takePhotoBtnView = null;
  }
}
