/*
 * Two-button dialog for a change-owner message whose views are bound in the constructor, so
 * content can be set before show. Confirm calls the listener, if any, then dismisses, while cancel
 * only dismisses.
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

public class ChangeOwnerCommonDialog extends Dialog {

    TextView mContentTextView;
    ClickButtonView mConfirmButton;
    ClickButtonView mCancelButton;

    private ChangeOwnerCommonDialog.ChangeOwnerCommonListener mListener;

    /**
     * Setting the layout and binding here, not in onCreate, lets setContent and setHtmlContent run
     * before the dialog is first shown.
     */
    public ChangeOwnerCommonDialog(Context context, ChangeOwnerCommonDialog.ChangeOwnerCommonListener listener) {
        super(context, R.style.dialogStyle);
        this.mListener = listener;
        setContentView(R.layout.layout_change_owner_common);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dismiss runs after the listener, and a null listener just closes the dialog.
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
     * Html.fromHtml turns markup into styled text; setContent below shows the string as plain
     * text.
     */
    public void setHtmlContent(String content) {
        mContentTextView.setText(Html.fromHtml(content));
    }

    public void setContent(String content) {
        mContentTextView.setText(content);
    }

    public interface ChangeOwnerCommonListener {
        void onConfirm();
    }


}
