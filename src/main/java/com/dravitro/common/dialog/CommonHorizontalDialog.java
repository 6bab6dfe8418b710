/*
 * Shows a styled two-button dialog from the dialog_common_horizontal layout; apart from the layout
 * resource, its code matches CommonDialog. The constructor sets the layout before
 * ButterKnife.bind, since binding searches the window's decor view and fills the four view fields
 * that every setter uses. Both buttons go through onClick, which calls the matching callback and
 * then dismisses the dialog. Each setter returns this, so calls can be chained before show().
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

public class CommonHorizontalDialog extends Dialog {
    TextView titleView;
    TextView subTitleView;
    ClickButtonView cancelText;
    ClickButtonView okText;

    private View.OnClickListener mOnCancelClickListener;
    private View.OnClickListener mOnOkClickListener;

    public CommonHorizontalDialog(Context context) {
        super(context, R.style.dialogStyle);
        setContentView(R.layout.dialog_common_horizontal);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * setCancelable(false) blocks both the back key and cancelling by touching outside the dialog,
     * so only the two buttons can close it.
     */
    public CommonHorizontalDialog setTouchClose(boolean isCloseTouch) {
        this.setCancelable(isCloseTouch);
        return this;
    }

    /**
     * The callback runs first and the dismiss always follows, so a button without a listener
     * simply closes the dialog.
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

    public CommonHorizontalDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * The parameter is a CharSequence, so styled text such as a Spanned keeps its spans. Calling
     * setTitle with a non-String CharSequence would instead reach Dialog.setTitle and change the
     * window title.
     */
    public CommonHorizontalDialog setHtmlTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public CommonHorizontalDialog setSubTitle(String subTitle) {
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.INVISIBLE : View.VISIBLE);
        subTitleView.setText(subTitle);
        return this;
    }

    public CommonHorizontalDialog setOnOkClickListener(View.OnClickListener listener) {
        this.mOnOkClickListener = listener;
        return this;
    }


    public CommonHorizontalDialog setOnCancelClickListener(View.OnClickListener listener) {
        this.mOnCancelClickListener = listener;
        return this;
    }

    public CommonHorizontalDialog setOKText(String text) {
        okText.setText(text);
        return this;
    }

    public CommonHorizontalDialog setCancelText(String text) {
        cancelText.setText(text);
        return this;
    }

    /**
     * TextView.setTextSize(float) reads the value in sp.
     */
    public CommonHorizontalDialog setTitleTextSize(float size) {
        titleView.setTextSize(size);
        return this;
    }
}
