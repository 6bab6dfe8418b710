/*
 * Connects the chat input bar's fields to the views in its inflated layout and routes their events
 * back to it. The constructor looks up each required view by id, stores it in the target's field,
 * and attaches listeners: debounced click listeners that call `onViewClicked`, a text watcher on
 * the input field that calls `onTextChanged`, and a touch listener on the record button that calls
 * `onTouch`. Views that carry listeners are also kept in private fields so that `unbind` can
 * detach those listeners and clear every target field. `unbind` may run only once; a second call
 * throws.
 */
package com.dravitro.module.message.widget;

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

/**
 * Implements ButterKnife's `Unbinder`, the object `ButterKnife.bind` produces for the input bar.
 */
public class ChatInputVerticalView_ViewBinding implements Unbinder {
  /**
   * Cleared to null by `unbind`, which is how a repeated `unbind` is detected.
   */
  private ChatInputVerticalView target;

  private View voiceBtnView;

  private View chatInputView;
  /**
   * Kept so the same watcher instance can be removed again in `unbind`; a new instance would not
   * match.
   */
  private TextWatcher chatInputTextWatcher;

  private View recordBtnView;

  private View faceBtnView;

  private View sendBtnView;

  private View moreBtnView;

  private View pictureBtnView;

  private View takePhotoBtnView;

  /**
   * Uses the bar itself as the view source, since its layout was inflated directly into it.
   */
  public ChatInputVerticalView_ViewBinding(ChatInputVerticalView target) {
    this(target, target);
  }

  /**
   * Each `findRequiredView` lookup throws if the id is absent from the layout, with the quoted
   * description naming the field and methods in the error message, so a layout change fails at
   * bind time rather than later.
   */
  public ChatInputVerticalView_ViewBinding(final ChatInputVerticalView target, View source) {
    this.target = target;

    View view;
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
    // Debounced listeners drop rapid repeated clicks, so a double tap does not, for instance,
    // toggle voice mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The text field is bound three ways at once: field, click handler and text watcher.
    view = Utils.findRequiredView(source, R.id.chat_input, "field 'mEditText', method 'onViewClicked', and method 'onTextChanged'");
    target.mEditText = Utils.castView(view, R.id.chat_input, "field 'mEditText'", EmojiEditText.class);
    chatInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only `onTextChanged` forwards to the bar; the before and after callbacks do nothing, so the
    // bar sees every edit once, including clearing after a send.
    chatInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(chatInputTextWatcher);
    view = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'onTouch'");
    target.mRecordBtn = Utils.castView(view, R.id.record_btn, "field 'mRecordBtn'", Button.class);
    recordBtnView = view;
    // A touch listener rather than a click listener, because hold-to-talk needs every down, move,
    // up and cancel event; the target's return value decides whether the gesture is consumed.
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
    // Layouts without handlers are only looked up and stored; nothing needs detaching from them
    // later.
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
  public void unbind() {
    ChatInputVerticalView target = this.target;
    // Guards against a second call: after the first, `target` is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are cleared first so the bar holds no views after unbinding.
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

    // Listeners are detached from the saved views so those views stop calling into the bar, then
    // the saved references are dropped.
    voiceBtnView.setOnClickListener(null);
    voiceBtnView = null;
    // The text field needs two removals, the click listener and the same watcher instance that was
    // added.
    chatInputView.setOnClickListener(null);
    ((TextView) chatInputView).removeTextChangedListener(chatInputTextWatcher);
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
