/*
 * Help dialog whose text comes from an HTML constant with colored highlights and line breaks. The
 * constant is rendered into the title view right after ButterKnife.bind, and setTitle replaces it
 * with plain text. The confirm button runs an optional listener, then dismisses.
 */
package com.dravitro.module.my.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;

//帮助
public class IntegralHelpDialog extends BaseDialog {
    /**
     * Html.fromHtml turns the <font color> tags into colored spans and <br> into line breaks.
     */
    private final String TEXT = "1.参与比赛场中的<font color='#E8483F'>樱花赛</font>，达到一定排名即可获得大量樱花奖励；<br>2.进行<font color='#E8483F'>好友房</font>对局，每胜利1小局可获得1朵樱花；";
    TextView titleTextView;

    private View.OnClickListener mOnClickListener;


    public IntegralHelpDialog(Context context) {
        super(context);

        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(R.layout.dialog_help_integral);
        ButterKnife.bind(this);


        // The view is bound by this point, so the styled text can be written directly.
        titleTextView.setText(Html.fromHtml(TEXT));
    }

    public IntegralHelpDialog setOKListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }


    public IntegralHelpDialog setTitle(String text) {
        this.titleTextView.setText(text);
        return this;

    }

    /**
     * The listener runs before dismiss, and the dialog closes whether or not a listener is set.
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
