/*
 * Connects ChatInputHorizontalView's annotated fields to views in its inflated layout and wires
 * events back into it. Clicks on six views go to onViewClicked through a debouncing listener,
 * edits in the input go to onTextChanged, and touches on the record button go to onTouch. Building
 * the binding fills the fields, and unbind clears them and detaches every listener it added.
 * unbind works once; a second call throws IllegalStateException. Every view is looked up as
 * required, so a layout lacking one of these ids fails while binding instead of later.
 */
package com.dravitro.module.message.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.vanniktech.emoji.EmojiEditText;

public class ChatInputHorizontalView_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    private ChatInputHorizontalView target;
    /**
     * Views that received listeners are kept so unbind can detach those listeners after the
     * target's fields have been nulled.
     */
    private View voiceBtnView;
    private View chatInputView;
    /**
     * Kept because removeTextChangedListener needs the exact watcher instance that was added.
     */
    private TextWatcher chatInputTextWatcher;
    private View recordBtnView;
    private View faceBtnView;
    private View sendBtnView;
    private View inviteBtnView;
    private View moreBtnView;

    @UiThread
    public ChatInputHorizontalView_ViewBinding(ChatInputHorizontalView target) {
        // Binds with the target view as its own lookup root.
        this(target, target);
    }

    @UiThread
    public ChatInputHorizontalView_ViewBinding(final ChatInputHorizontalView target,
                                  View source) {
        this.target = target;

        View view;
        // Fields without handlers are found and cast in a single step.
        target.mMenuRoom = Utils.findRequiredViewAsType(source, R.id.menu_room, "field 'mMenuRoom'", ChatMenuView.class);
        target.mMenuRecord = Utils.findRequiredViewAsType(source, R.id.menu_record, "field 'mMenuRecord'", ChatMenuView.class);
        target.mMenuRank = Utils.findRequiredViewAsType(source, R.id.menu_rank, "field 'mMenuRank'", ChatMenuView.class);
        target.mMenuMember = Utils.findRequiredViewAsType(source, R.id.menu_member, "field 'mMenuMember'", ChatMenuView.class);
        target.mMenuMiniGame = Utils.findRequiredViewAsType(source, R.id.menu_mini_game, "field 'mMenuMiniGame'", ChatMenuView.class);
        target.mMenuQuestion = Utils.findRequiredViewAsType(source, R.id.menu_question, "field 'mMenuQuestion'", ChatMenuView.class);//问答
        target.mMenuLianMai = Utils.findRequiredViewAsType(source, R.id.menu_lian_mai, "field 'mMenuLianMai'", ChatMenuView.class);
        // Views with handlers are found first and cast afterwards, so the same View reference can
        // receive the listener and be remembered for unbind.
        view = Utils.findRequiredView(source, R.id.voice_btn, "field 'mVoiceBtn' and method 'onViewClicked'");
        target.mVoiceBtn = Utils.castView(view, R.id.voice_btn, "field 'mVoiceBtn'", Button.class);
        voiceBtnView = view;
        // The debouncing listener drops a click that arrives right after another one, so a fast
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_input, "field 'mEditText', method 'onViewClicked', and method 'onTextChanged'");
        target.mEditText = Utils.castView(view, R.id.chat_input, "field 'mEditText'", EmojiEditText.class);
        chatInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only onTextChanged is forwarded. It fires on every change, including the setText calls
        // from sending and from setInputText.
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
        // Returns the target's own result, so onTouch decides whether each event counts as
        // consumed.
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
        target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", ImageView.class);
        sendBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The invite button gets onViewClicked here; a later setInviteBtnClickListener call
        // replaces this listener.
        view = Utils.findRequiredView(source, R.id.invite_btn, "field 'mInviteBtn' and method 'onViewClicked'");
        target.mInviteBtn = Utils.castView(view, R.id.invite_btn, "field 'mInviteBtn'", Button.class);
        inviteBtnView = view;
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

        target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'mInputLayout'", LinearLayout.class);
        target.mMenuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'mMenuLayout'", LinearLayout.class);

    }

    /**
     * Throws if already unbound. Otherwise it drops the target reference first, so a repeated call
     * fails at once. Then it nulls the fields and removes the listeners, so the views stop calling
     * into the released target.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChatInputHorizontalView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        target.mInviteBtn = null;
        target.mMoreBtn = null;
        target.mInputLayout = null;
        target.mMenuLayout = null;

        voiceBtnView.setOnClickListener(null);
        voiceBtnView = null;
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
        inviteBtnView.setOnClickListener(null);
        inviteBtnView = null;
        moreBtnView.setOnClickListener(null);
        moreBtnView = null;
    }
}
