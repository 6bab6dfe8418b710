/*
 * Bottom dialog with one action label and a cancel label. configView binds the views and shows the
 * action text given to the constructor. The action click dismisses the dialog and then calls the
 * optional listener, while cancel only dismisses.
 */
package com.dravitro.module.club.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseBottomAnimDialog;

public class CommonBottomDialog extends BaseBottomAnimDialog {

    @BindView(R.id.tv_operate)
    TextView operateTextView;

    private String operateText;
    private OnConfirmListener listener;
    private String title;

    public CommonBottomDialog(Context context, String operateText, OnConfirmListener listener) {
        super(context);
        this.operateText = operateText;
        this.listener = listener;
    }


    @Override
    public void configView(View view) {
        ButterKnife.bind(this);
        operateTextView.setText(operateText);
    }

    @OnClick(R.id.tv_operate)
    void operate(){
        // The dialog is dismissed first, even when no listener is set, so the callback always runs
        // after the dismiss call.
        dismiss();
        if(listener != null){
            listener.onConfirm();
        }
    }

    @OnClick(R.id.tv_cancel)
    void onClickCancel(){
        dismiss();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_alert;
    }

    public interface OnConfirmListener{
        void onConfirm();
    }
}
