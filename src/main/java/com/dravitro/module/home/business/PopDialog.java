/*
 * Dialog base that registers itself as its own dismiss listener in each constructor. Every close,
 * whether a cancel or a dismiss, then calls PopDialogManager.onDialogDismiss, which advances the
 * popup queue. A dialog holds one dismiss listener, so setting another on a subclass would replace
 * this call.
 */
package com.dravitro.module.home.business;

import android.content.Context;
import android.content.DialogInterface;

import com.dravitro.fl.view.BaseDialog;

public class PopDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    public PopDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setOnDismissListener(this);
    }

    public PopDialog(Context context, int themeResId) {
        super(context, themeResId);
        setOnDismissListener(this);
    }

    public PopDialog(Context context) {
        super(context);
        setOnDismissListener(this);
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        //弹窗关闭回调给manager
        PopDialogManager.getInstance().onDialogDismiss();
    }
}
