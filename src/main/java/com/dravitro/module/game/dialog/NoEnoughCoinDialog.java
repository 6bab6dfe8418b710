/*
 * Tells the player their coins are short of a required amount and offers an exchange. The
 * constructor inflates the layout, makes the window full width and centered, and fills the title
 * from an HTML format with the exchange amounts shown in red. The sure and cancel buttons each run
 * an optional listener and then always dismiss. The setters return the dialog so they can be
 * chained before show.
 */
package com.dravitro.module.game.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;

public class NoEnoughCoinDialog extends BaseDialog {

    TextView titleTextView;

    /**
     * Takes four arguments in order: three integers (coin, needCoin, exchangeLebo) and then one
     * string. With coin 500, needCoin 1000 and exchangeLebo 10, the text begins "您的金币为500，不足1000".
     */
    private static final String TITLE_FORMAT ="您的金币为%d，不足%d，无法继续游戏。是否使用<font color='#FF4444'>%d乐豆</font>兑换<font color='#FF4444'>%s金币</font>？";
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mOnCancelClickListener;

    public NoEnoughCoinDialog(Context context,int coin,int needCoin,int exchangeLebo,int exchnageCoin) {
        super(context);
        Window alertDialogWindow = getWindow();
        if (alertDialogWindow != null) {
            alertDialogWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(R.layout.dialog_no_enough_coin);
        ButterKnife.bind(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // The fourth argument is the exchange coin count after BusinessUtil.formatNumOverWan, and
        // Html.fromHtml turns the font tags into colored spans.
        titleTextView.setText(Html.fromHtml(String.format(TITLE_FORMAT,coin,needCoin,exchangeLebo, BusinessUtil.formatNumOverWan(exchnageCoin))));
    }

    /**
     * Returns this so calls can be chained, for example setOKListener(...).setCancelListener(...).
     */
    public NoEnoughCoinDialog setOKListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    public NoEnoughCoinDialog setCancelListener(View.OnClickListener listener) {
        mOnCancelClickListener = listener;
        return this;
    }

    void onClickSure(View view){
        // The listener runs before dismiss, and dismiss still happens when no listener is set.
        if (mOnClickListener != null) mOnClickListener.onClick(view);
        dismiss();
    }

    void onClickCancel(View view) {
        // Same order as onClickSure: the optional cancel listener runs first, then the dialog
        // dismisses.
        if (mOnCancelClickListener != null) {
            mOnCancelClickListener.onClick(view);
        }
        dismiss();
    }

}
