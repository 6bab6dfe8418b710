/*
 * Shows a web page in an X5WebView under a title bar; startActivity launches it with a title and a
 * url. The back arrow and the system back key step back through the page history before leaving.
 * The right-hand text button closes the activity at once. Activity results are passed on to the
 * web view.
 */
package com.dravitro.module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.common.widget.X5WebView;
import com.dravitro.fl.view.TitleBarView;

public class H5WebActivity extends BaseMvpActivity {
    TitleBarView titleBarView;
    X5WebView webView;
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_URL = "url";
    private String url;

    /**
     * Puts the title and url extras that initView reads; a null url here leaves the field null
     * when the page is loaded.
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, H5WebActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        titleBarView.setTitle(intent.getStringExtra(PARAM_TITLE));
        // Goes through onBackPressed, so the arrow also steps back through the page history.
        titleBarView.setLeftListener(view -> {
                    onBackPressed();
        });
        titleBarView.setRightText("关闭");
        titleBarView.setRightListener(view -> finish());
        // Stored so initData can load it again; the page is requested in both initView and
        // initData.
        url = intent.getStringExtra(PARAM_URL);
        webView.loadUrl(url);
    }

    @Override
    protected void initData() {
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to the web view after the normal handling.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before the web view field is set.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
