/*
 * Dialog subclass whose two-argument context constructor applies R.style.dialogStyle when no theme
 * is given; the other constructors pass straight through to Dialog.
 */
package com.dravitro.fl.view;

import android.app.Dialog;
import android.content.Context;

import com.dravitro.fl.R;

/**
 * 对话框基类，默认使用 dialogStyle（无标题、透明背景）
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.dialogStyle);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * This constructor does not apply dialogStyle; Dialog falls back to the theme's default dialog
     * style.
     */
    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
