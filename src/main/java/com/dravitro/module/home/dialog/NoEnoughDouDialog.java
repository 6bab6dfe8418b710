/*
 * Shows a recharge prompt when the dou balance is short. The title gives the yuan to pay and the
 * dou it buys, and the subtitle gives the gold it converts to. The sure button runs a
 * caller-supplied listener before closing.
 */
package com.dravitro.module.home.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;

public class NoEnoughDouDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView titleTextView;
    @BindView(R.id.tv_subtitle)
    TextView subTitleTextView;
    private static final String CONTENT_FORMAT_2 = "充值后将自动兑换%s金币";
    /**
     * Used when douNum is positive, so the leftover dou amount is shown; CONTENT_FORMAT_2 drops
     * that clause.
     */
    private static final String CONTENT_FORMAT = "充值后将自动兑换%s金币,兑换后剩余%s乐豆将发放到账号";

    /**
     * Rendered through Html.fromHtml, so the font tags colour both numbers instead of appearing as
     * text.
     */
    private static final String TITLE_FORMAT = "乐豆不足哦,您将充值<font color='#FF4444'>%s</font>元(<font color='#FF4444'>%s</font>乐豆)";
    private View.OnClickListener mOnClickListener;

    public NoEnoughDouDialog(Context context, int gold, int douNum, int douTitle,int yuan) {
        super(context);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(R.layout.dialog_no_enough_ledou_recharge);
        // Binding must follow setContentView, because the bound views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);
        titleTextView.setText(Html.fromHtml(String.format(TITLE_FORMAT, BusinessUtil.formatNumOverWan(yuan), BusinessUtil.formatNumOverWan(douTitle))));
        // Example: douNum 0 picks CONTENT_FORMAT_2 with only the gold filled in; douNum 300 fills
        // both placeholders.
        if (douNum > 0) {
            subTitleTextView.setText(String.format(CONTENT_FORMAT, BusinessUtil.formatNumOverWan(gold),BusinessUtil.formatNumOverWan(douNum)));
        } else {
            subTitleTextView.setText(String.format(CONTENT_FORMAT_2, BusinessUtil.formatNumOverWan(gold)));
        }
    }

    public void setOKListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @OnClick(R.id.btn_sure)
    void onClickSure(View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
        // The listener runs before dismissal, so it still sees the dialog showing; with no
        // listener set the tap only closes the dialog.
        onClickCancel();
    }

    @OnClick(R.id.btn_cancel)
    void onClickCancel() {
        dismiss();
    }
}
