/*
 * Shows one web page in an X5WebView under a title bar, taking the title and URL from the Intent
 * extras that startActivity sets. initView wires up the title bar and initData loads the URL. Back
 * presses walk the web history before closing the page, results from other activities are
 * forwarded to the web view, and the web view is destroyed before the base class teardown runs.
 */
package com.dravitro.fl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.common.widget.X5WebView;
import com.dravitro.fl.view.TitleBarView;

/**
 * 简单网页页：标题栏 + X5 网页，用于规则、帮助、代理等页面
 */
public class SimpleWebActivity extends BaseMvpActivity {
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_URL = "url";

    TitleBarView titleBarView;
    X5WebView webView;

    /**
     * Title and URL travel as Intent extras that initView and initData read; either one may be
     * null if the caller passes null.
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView.setTitle(getIntent().getStringExtra(PARAM_TITLE));
        // 左边返回上一页网页，右边直接关闭
        titleBarView.setLeftListener(view -> onBackPressed());
        titleBarView.setRightText("关闭");
        titleBarView.setRightListener(view -> finish());
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra(PARAM_URL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 网页选择文件的结果交给网页
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // With no history left, it falls back to the normal back behaviour, which closes the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
