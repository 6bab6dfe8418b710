/*
 * Asks the user to confirm exchanging ledouNum for coinNum. The constructor formats both counts
 * with BusinessUtil.formatNumOverWan, adds a unit word to each, fills an HTML title with them and
 * shows a centred, full-width dialog. Sure runs the optional listener and then dismisses through
 * onClickCancel. Cancel only dismisses.
 */
package com.dravitro.module.home.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;

public class ExchangeAlertDialog extends BaseDialog {
    /**
     * Each %s gets a number that is already formatted and has its unit word; Html.fromHtml turns
     * the font tags into red spans.
     */
    private static final String TITLE_FORMAT = "您将使用<font color='#FF4444'>%s</font>兑换<font color='#FF4444'>%s</font>，是否确认兑换？";

    private View.OnClickListener mOnClickListener;
    @BindView(R.id.tv_title)
    TextView titleTextView;
    @BindView(R.id.tv_subtitle)
    TextView subTitleTextView;

    public ExchangeAlertDialog(Context context, int ledouNum, int coinNum) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            // An empty drawable as window background, so the layout's own background shows.
            window.setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(R.layout.dialog_no_enough_ledou_recharge);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        //控制Dialog的宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        // The unit words are appended after formatting, so formatNumOverWan only ever sees the raw
        // int.
        titleTextView.setText(Html.fromHtml(String.format(TITLE_FORMAT,
                BusinessUtil.formatNumOverWan(ledouNum) + "乐豆",
                BusinessUtil.formatNumOverWan(coinNum) + "金币")));
    }

    /**
     * Returns void, unlike the chained setters of AlertLimitTaskDialog. If it is never called,
     * sure behaves like cancel.
     */
    public void setOKListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @OnClick(R.id.btn_sure)
    void onClickSure(View view) {
        if (null != mOnClickListener) {
            mOnClickListener.onClick(view);
        }
        // Goes through the cancel path, so both buttons close the dialog the same way.
        onClickCancel();
    }

    @OnClick(R.id.btn_cancel)
    void onClickCancel() {
        dismiss();
    }
}
