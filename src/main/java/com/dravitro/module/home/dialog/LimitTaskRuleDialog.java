/*
 * Shows a centred dialog that cannot be cancelled, with an X5WebView that loads the url passed in.
 * Only btn_close dismisses it.
 */
package com.dravitro.module.home.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.fl.R;
import com.dravitro.fl.common.widget.X5WebView;
import com.dravitro.fl.view.BaseDialog;

public class LimitTaskRuleDialog extends BaseDialog {

    @BindView(R.id.web_view)
    X5WebView webView;

    public LimitTaskRuleDialog(Context context, String url) {
        super(context);
        // The back key and outside taps are ignored, so the close button is the only way out.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(R.layout.dialog_rule_limit_task);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Only gravity changes here; width keeps the window's existing value, unlike the other
        // dialogs, which set MATCH_PARENT.
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        // Loading starts in the constructor, before the dialog is shown, and needs webView to be
        // bound already.
        webView.loadUrl(url);
    }

    @OnClick(R.id.btn_close)
    void onClick() {
        dismiss();
    }
}
