/*
 * Keeps one loading dialog in the static sDialog and shows or hides it through static methods.
 * showDialog reuses a dialog that is already showing, updating its hint and cancelling any pending
 * hide. hideDialog only schedules a dismiss 400 ms later, so a show within that window keeps the
 * same dialog on screen, while dismissDialog closes it at once.
 */
package com.dravitro.fl.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dravitro.fl.R;

public class LoadingDialog extends BaseDialog {
    public static final String TAG = LoadingDialog.class.getSimpleName();
    private static LoadingDialog sDialog = null;

    private TextView mProHint;

    private static int MSG_HIDE_DIALOG = 0;
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that first
     * initializes the class; the message only dismisses a dialog that is still showing.
     */
    private static Handler sHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_DIALOG &&
                    sDialog != null && sDialog.isShowing()) {
                sDialog.dismiss();
                sDialog = null;
            }
        }
    };

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);

        setContentView(R.layout.layout_loading);
        initUI();
    }

    public void setHintStr(String hintStr) {
        mProHint.setText(hintStr);
    }

    private void initUI() {
        mProHint = (TextView) findViewById(R.id.unified_loading_view_text);
    }


    public static boolean showDialog(Context context, String hint) {
        return showDialog(context, hint, true);
    }

    /**
     * Returns true when a new dialog was created and shown, and false when the one already showing
     * was reused. On reuse a null hint clears the text, whereas a new dialog with a null hint
     * leaves its text untouched.
     */
    private static boolean showDialog(Context context, String hint, boolean cancelAble) {
        if(sDialog == null || !sDialog.isShowing()) {
            sHideHandler.removeMessages(MSG_HIDE_DIALOG);
            sDialog = new LoadingDialog(context);
            if (hint != null) {
                sDialog.setHintStr(hint);
            }
            sDialog.show();
            // Cancelability is only ever turned off here, on a freshly built dialog.
            if(!cancelAble){
                sDialog.setCancelable(false);
                sDialog.setCanceledOnTouchOutside(false);
            }

            return true;
        } else {
            sDialog.setHintStr(hint);
            sHideHandler.removeMessages(MSG_HIDE_DIALOG);
            return false;
        }
    }

    /**
     * 显示dialog
     * @param context
     * @return 是否有变化
     */
    public static boolean showDialog(Context context) {
        return showDialog(context, null);
    }

    /**
     * 显示dialog 不可取消
     * @param context
     */
    public static boolean showDialogUncancel(Context context) {
        return showDialog(context, null,false);
    }

    /**
     * 显示dialog 不可取消
     * @param context
     */
    public static boolean showDialogUncancel(Context context, String hint) {
        return showDialog(context, hint, false);
    }

    public static void hideDialog() {
        sHideHandler.sendEmptyMessageDelayed(MSG_HIDE_DIALOG, 400);
    }

    public static void dismissDialog() {
        if(sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
