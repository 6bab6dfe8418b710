/*
 * Bottom-animated confirmation dialog that shows a title and an action label. Each button
 * dismisses it, and only the action button then notifies the optional listener. Clicks arrive at
 * operate and onClickCancel through CommonAlertDialog_ViewBinding.
 */
package com.dravitro.fl.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitro.fl.R;

/**
 * 通用弹窗
 */
public class CommonAlertDialog extends BaseBottomAnimDialog{

    private String title;
    private String operateText;
    private OnConfirmListener listener;
    TextView operateTextView;

    public CommonAlertDialog(Context context,String title,String operateText,OnConfirmListener listener) {
        super(context);
        this.title=title;
        this.operateText=operateText;
        this.listener=listener;
    }

    @Override
    public void configView(View popView) {
        // Binding fills operateTextView and wires both buttons, so it has to run before
        // operateTextView is used two lines below.
        ButterKnife.bind(this);
        ((TextView) popView.findViewById(R.id.tv_title)).setText(title);
        operateTextView.setText(operateText);
    }

    void operate()
    {
        dismiss();
        if(null!=listener)
            listener.onConfirm();
    }

    void onClickCancel()
    {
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
