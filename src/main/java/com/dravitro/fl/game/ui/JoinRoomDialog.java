/*
 * Collects a room number in a dialog and passes it to an onJoinRoomListener, which
 * GameInfoActivity implements. The sure button and the keyboard's done action take the same path,
 * while cancel only closes the dialog. The text box is cleared each time the dialog is shown, so
 * an earlier entry never carries over.
 */
package com.dravitro.fl.game.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;

public class JoinRoomDialog extends BaseDialog {

    @BindView(R.id.et_room_id)
    EditText mEditText;

    private onJoinRoomListener mListener;

    public JoinRoomDialog(Context context, onJoinRoomListener listener) {
        super(context);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new BitmapDrawable());
            // Asks for the keyboard to show once the dialog's window gets focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        setContentView(R.layout.dialog_join_room);
        // Binding must come after setContentView and before the editor listener, since mEditText
        // is null until bound.
        ButterKnife.bind(this);
        mListener = listener;
        mEditText.setOnEditorActionListener((v, actionId,
                                             event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onClickSure();
                return true;
            }
            return false;
        });
    }

    @OnClick(R.id.btn_cancel)
    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void show() {
        mEditText.setText("");
        super.show();
    }

    @OnClick(R.id.btn_sure)
    void onClickSure() {
        // The dialog closes before any check, so an empty entry closes it with no message. Text is
        // not trimmed, so spaces alone still count as an entry.
        dismiss();
        String roomId = mEditText.getText().toString();
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        if (mListener != null) {
            mListener.joinRoom(roomId);
        }
    }

    public interface onJoinRoomListener {
        public void joinRoom(String roomId);
    }
}
