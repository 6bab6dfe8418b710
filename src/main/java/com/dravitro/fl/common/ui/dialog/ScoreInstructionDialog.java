/*
 * Shows a score explanation page in a Tencent X5 WebView inside a dialog. Both the confirm and
 * close buttons simply dismiss it, and there is no callback. The dismiss handler stops and
 * destroys the WebView.
 */
package com.dravitro.fl.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.dravitro.fl.R;
import com.dravitro.fl.common.widget.X5WebView;
import com.dravitro.fl.view.BaseDialog;
import com.tencent.smtt.sdk.WebSettings;

public class ScoreInstructionDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    private X5WebView mWebView;

    public ScoreInstructionDialog(Context context) {
        super(context, R.style.dialogStyle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_instruction_score);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // X5WebView takes its settings from the Tencent SDK's WebSettings, not from
        // android.webkit.
        mWebView = (X5WebView) findViewById(R.id.webview);
        mWebView.loadUrl("http://apppage.example/yinghua.html");
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置支持缩放
        settings.setSupportZoom(true);
        //设置内置的缩放控件
        settings.setBuiltInZoomControls(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 加载关闭
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}
