/*
 * Asks whether to exchange ledou for coins when coins run short and reports the choice through
 * NotEnoughCoinsListener. The constructor only stores the values. The layout, bindings and button
 * handlers are set up in onCreate, so they exist only once the dialog is first shown.
 */
package com.dravitro.module.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravitro.fl.R;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.module.home.utils.ViewUtil;

public class NotEnoughCoinsDialog extends Dialog {
    @BindView(R.id.tv_content)
    TextView mContentTextView;
    @BindView(R.id.btn_cancel)
    Button mCancelBtn;
    @BindView(R.id.btn_confirm)
    Button mConfirmBtn;
    private NotEnoughCoinsListener mListener;
    private int mCoins;
    private int mLedou;

    public NotEnoughCoinsDialog(Context context, int coins, int ledou, NotEnoughCoinsListener listener) {
        super(context, R.style.dialogStyle);
        mCoins = coins;
        mLedou = ledou;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static CocosActivity.isInRoom flag is read when the dialog is created, choosing
        // between two layouts for the same views.
        if (CocosActivity.isInRoom) {
            setContentView(R.layout.dialog_coin_not_enough_h);
        }else{
            setContentView(R.layout.dialog_coin_not_enough);
        }
        ButterKnife.bind(this);
        // Example: mLedou 500 gives the button text "500兑换".
        mConfirmBtn.setText(mLedou + "兑换");
        ViewUtil.setAtlasHtmlString2(mContentTextView, mCoins);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm();
                }
                // Uses cancel() rather than dismiss(), so any OnCancelListener on the dialog also
                // runs, after the callback above.
                NotEnoughCoinsDialog.this.cancel();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
                // The cancel button follows the same order: callback first, then cancel().
                NotEnoughCoinsDialog.this.cancel();
            }
        });
    }

    public interface NotEnoughCoinsListener {
        void onConfirm();

        void onCancel();
    }
}
