/*
 * Builds a confirm dialog, centred and full width, with a title and two buttons. The caller sets
 * it up with chained setters that each return the dialog, then shows it. Sure and cancel each run
 * the listener the caller set, if there is one, and then dismiss. The text and hide setters write
 * to bound views, which the constructor binds before it returns.
 */
package com.dravitro.module.home.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;

public class AlertLimitTaskDialog extends BaseDialog {
    private static final String TITLE_FORMAT = "乐豆不足哦,您将充值<font color='#FF4444'>%s</font>元(<font color='#FF4444'>%s</font>乐豆)";
    private static final String CONTENT_FORMAT = "充值后将自动兑换%s金币,兑换后剩余%s乐豆将发放到账号";
    private static final String CONTENT_FORMAT_2 = "充值后将自动兑换%s金币";

    /**
     * Run by onClickSure before it dismisses; if null, the button only closes the dialog.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Run by onClickCancel before it dismisses; if null, cancel only closes the dialog.
     */
    private View.OnClickListener mOnCancelListener;
    @BindView(R.id.tv_title)
    TextView titleTextView;
    @BindView(R.id.tv_subtitle)
    TextView subTitleTextView;
    @BindView(R.id.btn_sure)
    Button sureBtn;
    @BindView(R.id.btn_cancel)
    Button cancelBtn;

    public AlertLimitTaskDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            // An empty drawable as window background, so the layout's own background shows.
            window.setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(R.layout.dialog_alert_limit_task);
        // Fills titleTextView, subTitleTextView, sureBtn and cancelBtn. Every setter below depends
        // on this having run.
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        //控制Dialog的宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    public AlertLimitTaskDialog setOKListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    public AlertLimitTaskDialog setCancelListener(View.OnClickListener listener) {
        mOnCancelListener = listener;
        return this;
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) and does not override it. A call with a String
     * fills the layout's tv_title, not the window title. The text is set as plain text, so any
     * markup shows literally.
     */
    public AlertLimitTaskDialog setTitle(String title) {
        titleTextView.setText(title);
        return this;
    }

    /**
     * GONE, not INVISIBLE, so the hidden button takes no space in the layout.
     */
    public AlertLimitTaskDialog hideOkBtn() {
        sureBtn.setVisibility(View.GONE);
        return this;
    }

    public AlertLimitTaskDialog hideCancelBtn() {
        cancelBtn.setVisibility(View.GONE);
        return this;
    }

    public AlertLimitTaskDialog setOKText(String str) {
        sureBtn.setText(str);
        return this;
    }

    public AlertLimitTaskDialog setCancelText(String str) {
        cancelBtn.setText(str);
        return this;
    }

    @OnClick(R.id.btn_sure)
    void onClickSure(View view) {
        if (null != mOnClickListener) {
            mOnClickListener.onClick(view);
        }
        // Dismisses after the listener, so the listener runs while the dialog is still showing.
        dismiss();
    }

    @OnClick(R.id.btn_cancel)
    void onClickCancel(View view) {
        if (null != mOnCancelListener) {
            mOnCancelListener.onClick(view);
        }
        dismiss();
    }
}
