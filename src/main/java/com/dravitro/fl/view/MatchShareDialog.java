/*
 * Shows a titled dialog with two share choices and reports the tapped one to the caller's
 * CallBack. onCreate binds the views, sets the title and attaches both click listeners. Each
 * listener dismisses the dialog before calling its callback method.
 */
package com.dravitro.fl.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitro.fl.R;

public class MatchShareDialog extends Dialog {

    private String mTitle;
    /**
     * Must not be null: both click handlers call it without a check.
     */
    private CallBack mCallBack;
    protected TextView mTitleTextView;
    protected TextView mShareFriendCircleTextView;
    protected TextView mShareWXTextView;

    public MatchShareDialog(Context context, String title,  CallBack callBack) {
        super(context, R.style.dialogStyle);
        mTitle = title;
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_share);
        setCanceledOnTouchOutside(true);

        ButterKnife.bind(this);
        // The title is applied only here, so it is fixed once the dialog is created.
        mTitleTextView.setText(mTitle);
        mShareFriendCircleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs with the dialog already closing.
                dismiss();
                mCallBack.onFriendCircleClick();
            }
        });

        mShareWXTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallBack.onWXClick();
            }
        });
    }

    /**
     * Implemented by callers to react to the chosen share target.
     */
    public interface CallBack {
        void onFriendCircleClick();
        void onWXClick();
    }
}
