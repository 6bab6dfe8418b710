/*
 * Shows a styled two-button dialog from the dialog_common layout, with chainable setters for the
 * title, subtitle, button labels and click callbacks. The constructor must set the layout before
 * ButterKnife.bind, because binding looks the views up in the window's decor view and fills the
 * four view fields that every setter uses. Both buttons go through onClick, which calls the
 * matching callback and then dismisses the dialog.
 */
package com.dravitro.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

public class CommonDialog extends Dialog {
    TextView titleView;
    TextView subTitleView;
    ClickButtonView cancelText;
    ClickButtonView okText;

    private View.OnClickListener mOnCancelClickListener;
    private View.OnClickListener mOnOkClickListener;

    public CommonDialog(Context context) {
        super(context, R.style.dialogStyle);
        setContentView(R.layout.dialog_common);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public CommonDialog setTouchClose(boolean isCloseTouch) {
        this.setCancelable(isCloseTouch);
        return this;
    }

    /**
     * The callback runs while the dialog is still showing. The dialog is dismissed afterwards even
     * when no callback is set, so a button without a listener just closes the dialog.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onClick(view);
                }
                break;

            case R.id.tv_ok:
                if (mOnOkClickListener != null) {
                    mOnOkClickListener.onClick(view);
                }
                break;

            default:
                break;
        }

        dismiss();
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it. A CharSequence
     * argument that is not a String picks the inherited method, which sets the window title
     * instead of titleView.
     */
    public CommonDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CommonDialog setHtmlTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Null or empty text gives INVISIBLE, which keeps the view's space in the layout; for example,
     * "" hides the view and "Note" shows it.
     */
    public CommonDialog setSubTitle(String subTitle) {
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.INVISIBLE : View.VISIBLE);
        subTitleView.setText(subTitle);
        return this;
    }

    public CommonDialog setOnOkClickListener(View.OnClickListener listener) {
        this.mOnOkClickListener = listener;
        return this;
    }


    public CommonDialog setOnCancelClickListener(View.OnClickListener listener) {
        this.mOnCancelClickListener = listener;
        return this;
    }

    public CommonDialog setOKText(String text) {
        okText.setText(text);
        return this;
    }

    public CommonDialog setCancelText(String text) {
        cancelText.setText(text);
        return this;
    }

    public CommonDialog setTitleTextSize(float size) {
        titleView.setTextSize(size);
        return this;
    }
}
