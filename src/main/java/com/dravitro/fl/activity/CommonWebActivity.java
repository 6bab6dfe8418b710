/*
 * Web page screen registered at route "/web/common", showing the title and URL passed as extras.
 * onCreate binds the views, injects the extras, and sets up the title bar: the left button goes
 * back, the right button closes. It then configures the WebView and loads the URL, with the
 * logged-in user's userid and sessionid appended by concatUrl. Back steps through the page history
 * before leaving the screen.
 */
package com.dravitro.fl.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.view.TitleBarView;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 通用网页
 */
@Route(path = "/web/common")
public class CommonWebActivity extends BaseActivity {

    //页面标题
    @Autowired (name = PARAM_TITLE)
    String mTitle;
    //页面地址
    @Autowired (name = PARAM_URL)
    String mUrl;
    //标题
    private static final String PARAM_TITLE = "title";
    //页面地址
    private static final String PARAM_URL = "url";

    @BindView(R.id.title_bar)
    TitleBarView titleBarView;
    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);

        // Binding must come before titleBarView is used, and injection must come before mTitle and
        // mUrl are read below.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        titleBarView.setTitle(mTitle);
        titleBarView.setLeftText("返回");
        titleBarView.setLeftListener(v -> {
            onBackPressed();
        });
        titleBarView.setRightText("关闭");
        titleBarView.setRightListener(v -> {
            finish();
        });
        titleBarView.setRightTextSize(17);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE makes page loads go to the network even though the app cache is enabled
        // above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String url = concatUrl(mUrl);
        mWebView.loadUrl(url);
    }

    /**
     * 拼接URL
     */
    private String concatUrl(String url) {
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        StringBuilder sb = new StringBuilder(url);
        // An empty URL gives "" here, so the result starts with "?userid=".
        String lastChar = url.isEmpty() ? "" : url.substring(url.length() - 1);
        if (!"?".equals(lastChar) && !"&".equals(lastChar)) {
            if (url.indexOf("?") > 0) {
                sb.append("&");
            } else {
                sb.append("?");
            }
        }
        sb.append("userid=").append(userInfo.userid);
        sb.append("&").append("sessionid=").append(userInfo.sessionid);
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        // The null check covers back presses while the WebView field is not bound.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
