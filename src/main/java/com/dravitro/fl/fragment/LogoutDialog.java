/*
 * Shows the dialog_logout layout as a confirmation dialog: the cancel button only dismisses it,
 * and the confirm button first runs the listener given by the caller and then dismisses.
 */
package com.dravitro.fl.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;

/**
 * 注销账号
 */
public class LogoutDialog extends BaseDialog {
    /**
     * Optional callback that may be null; it receives the confirm button's view.
     */
    private View.OnClickListener listener;
    public LogoutDialog(Context context ,View.OnClickListener listener) {
        super(context);
        this.listener=listener;
        if (getWindow() != null) {
            // An empty BitmapDrawable draws nothing, so the window's default background frame
            // disappears behind the layout.
            getWindow().setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(R.layout.dialog_logout);
        // Binding must come after setContentView so that both buttons already exist in the window.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_cancel,R.id.btn_sure})
    void onClick(View view){
        switch (view.getId()){
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_sure:
                // The listener runs before dismiss, while the dialog is still showing.
                if (listener!=null){
                    listener.onClick(view);
                }
                this.dismiss();
                break;
        }
    }
}
