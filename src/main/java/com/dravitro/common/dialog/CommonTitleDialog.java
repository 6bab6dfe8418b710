/*
 * Shows a styled dialog with a title, a body text and two buttons, built from the
 * dialog_title_common layout. The constructor sets the layout before ButterKnife.bind, because
 * binding searches the window's decor view and fills titleView, contentView and the two button
 * fields that the setters use. Both buttons go through onClick, which calls the matching callback
 * and then always dismisses the dialog. Each setter returns this, so calls can be chained before
 * show().
 */
package com.dravitro.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

public class CommonTitleDialog extends Dialog {
    TextView titleView;
    TextView contentView;
    ClickButtonView cancelText;
    ClickButtonView okText;

    private View.OnClickListener mOnCancelClickListener;
    private View.OnClickListener mOnOkClickListener;

    public CommonTitleDialog(Context context) {
        super(context, R.style.dialogStyle);
        setContentView(R.layout.dialog_title_common);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public CommonTitleDialog setTouchClose(boolean isCloseTouch) {
        this.setCancelable(isCloseTouch);
        return this;
    }

    /**
     * The callback sees the dialog still showing, and the dismiss runs after it even when no
     * callback is set.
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
     * Only a String argument reaches this overload. Any other CharSequence resolves to
     * Dialog.setTitle and sets the window title instead.
     */
    public CommonTitleDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CommonTitleDialog setHtmlContent(CharSequence title) {
        contentView.setText(title);
        return this;
    }
    /**
     * Visibility is never changed here, so null or empty text leaves the body visible but empty.
     */
    public CommonTitleDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }


    public CommonTitleDialog setOnOkClickListener(View.OnClickListener listener) {
        this.mOnOkClickListener = listener;
        return this;
    }


    public CommonTitleDialog setOnCancelClickListener(View.OnClickListener listener) {
        this.mOnCancelClickListener = listener;
        return this;
    }

    public CommonTitleDialog setOKText(String text) {
        okText.setText(text);
        return this;
    }

    public CommonTitleDialog setCancelText(String text) {
        cancelText.setText(text);
        return this;
    }

    public CommonTitleDialog setTitleTextSize(float size) {
        titleView.setTextSize(size);
        return this;
    }
}
