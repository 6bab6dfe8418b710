/*
 * Success notice shown after an exchange, with a title, an optional subtitle and one confirm
 * button. The setters return the dialog so calls can be chained before show. They write straight
 * into views bound in the constructor, so they work on any constructed instance. The confirm
 * button runs an optional listener, then dismisses.
 */
package com.dravitro.module.my.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;

//兑换成功
public class IntegralExchangeSuccDialog extends BaseDialog {
    TextView titleTextView;
    TextView subTitleTextView;

    private View.OnClickListener mOnClickListener;


    public IntegralExchangeSuccDialog(Context context) {
        super(context);

        Window window = this.getWindow();
        if (window != null) {
            // An empty BitmapDrawable removes the default window background, leaving only the
            // layout's own drawing.
            window.setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(R.layout.dialog_integral_exchange_succ);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
    }

    public IntegralExchangeSuccDialog setOKListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    public IntegralExchangeSuccDialog setTitle(String text) {
        this.titleTextView.setText(text);
        return this;

    }

    /**
     * The subtitle is made visible only when text is supplied. Otherwise its visibility stays as
     * the layout declares it.
     */
    public IntegralExchangeSuccDialog setContentText(String text) {
        this.subTitleTextView.setText(text);
        this.subTitleTextView.setVisibility(View.VISIBLE);
        return this;

    }

    /**
     * The listener runs before dismiss, so it can still read the dialog. The dialog is dismissed
     * in both branches.
     */
    void onClickSure(View view) {
        if (mOnClickListener == null) {
            dismiss();
        } else {
            mOnClickListener.onClick(view);
            dismiss();
        }
    }


}
