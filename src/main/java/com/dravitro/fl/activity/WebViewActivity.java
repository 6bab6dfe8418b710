/*
 * Opens the URL passed in the launch intent under the key url in an SDK WebView. onCreate finds
 * the view first and loads second, so initView must run before initWebView.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravitro.fl.R;
import com.tencent.smtt.sdk.WebView;

public class WebViewActivity extends BaseActivity {
    public static void startActivity(Activity activity,String url){
        Intent intent = new Intent(activity,WebViewActivity.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
        initWebView();
    }

    private void initWebView() {
        String url = getIntent().getStringExtra("url");
        // The extra is loaded exactly as the caller passed it.
        webView.loadUrl(url);
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.web_view);
    }
}
