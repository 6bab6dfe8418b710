/*
 * Shows a user agreement web page inside a dialog. It has a close button and a confirm button, and
 * only confirm reports back through ProtocolDialogCallBack. The dismiss handler stops and destroys
 * the WebView.
 */
package com.dravitro.fl.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;

public class ProtocolDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    private WebView mWebView;
    private ProtocolDialogCallBack mCallback;

    public ProtocolDialog(Context context, ProtocolDialogCallBack callback) {
        super(context, R.style.dialogStyle);
        this.mCallback = callback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_protocal);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The dialog is dismissed before onConfirm runs, so the callback sees it already closing.
        // Closing with the X button never calls the callback.
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onConfirm();
                }
            }
        });

        mWebView = (WebView) findViewById(R.id.webview);
        // Settings are applied right after loadUrl starts the page load; LOAD_NO_CACHE means the
        // page is fetched from the network, not from the cache.
        mWebView.loadUrl("http://apppage.example/useragreement.html");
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

    /**
     * Notified only from the confirm button.
     */
    public interface ProtocolDialogCallBack {
        void onConfirm();
    }
}
