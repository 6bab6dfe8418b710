/*
 * Collects a six-character room code. Each keyboard change plays a key sound, writes one character
 * per tab in the six-tab strip, and selects the tab of the last character. When the text reaches
 * six characters, the code goes to JoinRoomHandler with a 300 ms delay and is handed to the
 * listener's joinRoom. show clears the input and rebuilds the SoundPool when it is missing;
 * dismiss clears the input, drops any pending code and releases the pool.
 */
package com.dravitro.module.game.dialog;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.module.game.widget.XKeyboard;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * @Description:加入房间对话框
 */
public class JoinRoomDialog extends BaseDialog {

    XKeyboard keyboardView;
    XTabLayout xTabLayout;

    private onJoinRoomListener mListener;

    public interface onJoinRoomListener {
        void joinRoom(String roomCode);
    }

    /**
     * Field initializers run before the constructor body, so the handler exists before the
     * keyboard listener can post to it.
     */
    JoinRoomHandler handler = new JoinRoomHandler(this);

    public JoinRoomDialog(Context context, onJoinRoomListener listener) {
        super(context);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new BitmapDrawable());
        }
        // Back-key and outside-touch cancel are off, so the dialog closes through its close
        // button.
        setCancelable(false);
        setContentView(R.layout.dialog_join_room);
        // Binding assigns keyboardView and xTabLayout, which are used right below.
        ButterKnife.bind(this);
        initEffect();
        keyboardView.setOnTextChangeListener(text -> {
            if (sp != null) {
                sp.play(effectId, 1, 1, 0, 0, 1);
            }
            // All six tabs are cleared before being refilled so a deleted character disappears:
            // going from "1234" to "123" leaves tab 3 empty.
            for (int i = 0; i < 6; i++) {
                xTabLayout.getTabAt(i).setText("");
            }
            for (int i = 0; i < text.length(); i++) {
                xTabLayout.getTabAt(i).setText(text.charAt(i) + "");
            }
            // Only a text of exactly six characters posts the code, with the text carried as the
            // message's obj.
            if (text.length() == 6) {
                Message msg = new Message();
                msg.obj = text;
                handler.sendMessageDelayed(msg, 300);
            }
            // For "123", tab 2 is selected; empty text selects tab 0.
            if (text.length() > 0) {
                xTabLayout.selectTab(xTabLayout.getTabAt(text.length() - 1));
            } else {
                xTabLayout.selectTab(xTabLayout.getTabAt(0));
            }
        });
        // Tabs ignore taps, so the selected tab only follows typing.
        for (int i = 0; i < 6; i++) {
            xTabLayout.getTabAt(i).getTabView().setClickable(false);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        mListener = listener;
    }

    /**
     * Holds the dialog weakly so a pending delayed message does not keep it reachable. If the
     * dialog is gone or has no listener, the code is dropped. The no-argument Handler uses the
     * Looper of the thread that creates the dialog.
     */
    private static class JoinRoomHandler extends Handler {
        private final WeakReference<JoinRoomDialog> dialog;

        JoinRoomHandler(JoinRoomDialog dialog) {
            this.dialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JoinRoomDialog dialog = this.dialog.get();
            if (dialog != null)
                if (dialog.mListener != null) {
                    dialog.mListener.joinRoom((String) msg.obj);
                }
        }
    }

    private SoundPool sp;
    private int effectId;

    private void initEffect() {
        // A pool of one stream on the music stream. If opening the asset throws, the error is
        // printed and effectId keeps its previous value.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        try {
            AssetFileDescriptor afd = getContext().getAssets().openFd("audio/keyboard_joinroom.mp3");
            try {
                effectId = sp.load(afd, 1);
            } finally {
                // The descriptor is closed whether or not load throws.
                afd.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Input is reset so a reopened dialog starts empty; sp is null only after an earlier
        // dismiss.
        reset();
        if (sp == null) {
            initEffect();
        }
        super.show();
    }

    private void reset() {
        keyboardView.reset();
        for (int i = 0; i < 6; i++) {
            xTabLayout.getTabAt(i).setText("");
        }
        xTabLayout.selectTab(xTabLayout.getTabAt(0));
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
        reset();
        // Removes a code posted less than 300 ms earlier so it is not delivered after the dialog
        // closes.
        handler.removeCallbacksAndMessages(null);
        // The pool is released and nulled here. show recreates it through initEffect, so after
        // a re-show, keystrokes play sound again.
        if (sp != null) {
            sp.stop(effectId);
            sp.release();
            sp = null;
        }
        super.dismiss();
    }

}
