/*
 * Confirm/cancel dialog like the common change-owner dialog, with a settable title. Views are
 * bound in the constructor, so title and content can be set before show; confirm notifies the
 * listener if present and dismisses, and cancel only dismisses.
 */
package com.dravitro.module.club.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

public class ChangeOwnerConfirmDialog extends Dialog {

    TextView mTitleTextView;
    TextView mContentTextView;
    ClickButtonView mConfirmButton;
    ClickButtonView mCancelButton;

    private ChangeOwnerConfirmListener mListener;

    /**
     * Binding here, before onCreate runs at first show, lets callers set title and content right
     * after construction.
     */
    public ChangeOwnerConfirmDialog(Context context, ChangeOwnerConfirmListener listener) {
        super(context, R.style.dialogStyle);
        this.mListener = listener;
        setContentView(R.layout.layout_change_owner_confirm);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onConfirm();
                }
                dismiss();
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Html.fromHtml interprets markup in the content, while setContent shows it unchanged.
     */
    public void setHtmlContent(String content) {
        mContentTextView.setText(Html.fromHtml(content));
    }

    public void setContent(String content) {
        mContentTextView.setText(content);
    }

    /**
     * Taking String rather than CharSequence makes this an overload of Dialog.setTitle: String
     * arguments set the layout's title view, but CharSequence arguments still reach the window
     * title.
     */
    public void setTitle(String title) {
        this.mTitleTextView.setText(title);
    }

    public interface ChangeOwnerConfirmListener {
        void onConfirm();
    }


}
