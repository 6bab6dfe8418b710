/*
 * Shows a dialog with a title plus confirm and cancel buttons, each of which reports to the
 * Callback and then dismisses the dialog. The texts are stored in the constructor and applied in
 * onCreate, and a tap outside closes the dialog without either callback.
 */
package com.dravitro.fl.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

/**
 * 比赛确认提示框
 */
public class MatchConfirmDialog extends Dialog {

    private String mTitle;//标题
    private String mConfirmBtnText;//确认按钮文本
    private String mCancelBtnText;//取消按钮文本
    private Callback mCallback;

    /**
     * callback must be non-null, since both button handlers call it without checking.
     */
    public MatchConfirmDialog(Context context, String title, String confirmBtnText,String cancelBtnText, Callback callback) {
        super(context, R.style.dialogStyle);
        mTitle = title;
        mConfirmBtnText = confirmBtnText;
        mCancelBtnText = cancelBtnText;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_confirm);
        setCanceledOnTouchOutside(true);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(mTitle);
        ClickButtonView confirmBtn = (ClickButtonView) findViewById(R.id.btn_confirm);
        confirmBtn.setText(mConfirmBtnText);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onConfirm();
                dismiss();
            }
        });
        ClickButtonView cancelBtn = (ClickButtonView) findViewById(R.id.btn_cancel);
        cancelBtn.setText(mCancelBtnText);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button reports onCancel, unlike a dismissal by outside tap, which
                // reports nothing.
                mCallback.onCancel();
                dismiss();
            }
        });
    }

    /**
     * Exactly one of these methods runs per button press.
     */
    public interface Callback {
        void onConfirm();
        void onCancel();
    }
}
