/*
 * A six-digit numeric keypad. The inflated layout's first child must hold at least twelve key
 * views in order. Each click edits a shared text buffer and then reports the whole text to the
 * listener, if one is set.
 */
package com.dravitro.module.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dravitro.fl.R;

public class XKeyboard extends FrameLayout {

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    private OnTextChangeListener listener;
    private StringBuilder text = new StringBuilder();

    public XKeyboard(Context context) {
        this(context, null);
    }

    public XKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        View.inflate(context, R.layout.layout_x_keyboard, this);
        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        // Child indexes 0–8 type the digits 1–9 (key + 1, so index 4 types "5"); 9 clears, 10
        // types 0 and 11 deletes the last digit.
        for (int i = 0; i < 12; i++) {
            final int key = i;
            viewGroup.getChildAt(i)
                    .setOnClickListener(
                            v -> {
                                switch (key) {
                                    case 9:
                                        text = null;
                                        text = new StringBuilder();
                                        break;
                                    case 10:
                                        //0
                                        if (text.length() >= 6) return;
                                        text.append("0");
                                        break;
                                    case 11:
                                        if (text.length() > 0) text.deleteCharAt(text.length() - 1);
                                        break;
                                    default:
                                        if (text.length() >= 6) return;
                                        text.append(key + 1);
                                        break;
                                }
                                // Clear and delete always reach this call, even when the text was
                                // already empty.
                                if (listener != null) listener.onTextChanged(text.toString());
                            });
        }
    }

    /**
     * Clears the buffer without calling the listener, so any display fed by onTextChanged keeps
     * its old text until the next key press.
     */
    public void reset() {
        text = null;
        text = new StringBuilder();
    }
}
