/*
 * Shows a change-owner message with one button; the button or a tap outside closes it.
 */
package com.dravitro.module.club.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

/**
 * 显示转让群主消息
 */
public class ChangeOwnerTipDialog extends Dialog {

    private String mContent;

    public ChangeOwnerTipDialog(Context context, String content) {
        super(context, R.style.dialogStyle);
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_owner_tip);
        setCanceledOnTouchOutside(true);

        ((TextView) findViewById(R.id.tv_content)).setText(mContent);
        ((ClickButtonView) findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
