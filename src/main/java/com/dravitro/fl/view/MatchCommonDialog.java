/*
 * Shows a dialog with a title and one confirm button. Pressing the button runs the optional
 * Callback and then dismisses; a tap outside closes the dialog without calling back.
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
 * 比赛通用提示框
 */
public class MatchCommonDialog extends Dialog{

    private String mTitle;//标题
    private String mButtonText;//按钮文本
    private Callback mCallback;

    public MatchCommonDialog(Context context, String title, String buttonText,Callback callback){
        super(context, R.style.dialogStyle);
        mTitle = title;
        mButtonText = buttonText;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_common);
        setCanceledOnTouchOutside(true);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(mTitle);
        ClickButtonView confirmBtn = (ClickButtonView) findViewById(R.id.btn_confirm);
        confirmBtn.setText(mButtonText);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback is allowed, so the button can act as a plain close.
                if(mCallback != null){
                    mCallback.onClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Fired once per button press, before the dialog is dismissed.
     */
    public interface Callback{
        void onClick();
    }
}
