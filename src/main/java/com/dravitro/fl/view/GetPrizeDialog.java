/*
 * Shows a reward dialog with a title, a text, a coin count and one button that closes it. The
 * constructor stores the values, and onCreate writes them into the layout when the dialog is first
 * shown.
 */
package com.dravitro.fl.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravitro.fl.R;

/**
 * 领取奖励窗口
 */
public class GetPrizeDialog extends Dialog{
    private Activity mContext;

    private String mDialogTitle;//标题
    private String mDialogContent;//内容
    private String mBtnText;//按钮文字
    private int mCoins;//金币数目

    public GetPrizeDialog(Context context,String dialogTitle,String dialogContent,int coins,String btnText){
        super(context, R.style.dialogStyle);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        this.mContext = (Activity) context;
        this.mDialogTitle = dialogTitle;
        this.mDialogContent = dialogContent;
        this.mCoins = coins;
        this.mBtnText = btnText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_prize);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(mDialogTitle);
        TextView contentTv = (TextView) findViewById(R.id.tv_content);
        contentTv.setText(mDialogContent);
        TextView coinTv = (TextView) findViewById(R.id.tv_coins);
        // The count is shown after a multiplication sign, e.g. 50 coins reads ×50.
        coinTv.setText("×"+mCoins);
        Button closeBtn = (Button) findViewById(R.id.btn_close);
        closeBtn.setText(mBtnText);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog; no result is reported back.
                dismiss();
            }
        });
    }
}
