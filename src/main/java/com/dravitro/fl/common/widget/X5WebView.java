/*
 * Sets up an X5 WebView for JavaScript pages and connects page file inputs to the system content
 * picker. Both page callbacks (the single Uri and the Uri array form) first cancel any pending
 * request, store the new callback and launch ACTION_GET_CONTENT from the hosting activity. The
 * picked Uri returns through onActivityResult into deliver, which hands it to the stored callback
 * and clears it, so at most one request is pending.
 */
package com.dravitro.fl.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 腾讯 X5 内核的 WebView：开启 JS 和本地存储，链接在本页内打开，网页选文件时打开系统选择器。
 * 选择结果需要宿主 Activity 的 onActivityResult 转给本控件的 {@link #onActivityResult}。
 */
public class X5WebView extends WebView {

    public static final int REQUEST_CODE_FILE_CHOOSER = 10001;

    /** 正在等待选择结果的网页回调，同一时间只有一个 */
    private ValueCallback<Uri> mFileCallback;
    private ValueCallback<Uri[]> mFilesCallback;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                // Answers any earlier callback with null so it is not left waiting once its field
                // is overwritten.
                cancelPending();
                mFileCallback = callback;
                if (!startFileChooser(acceptType)) {
                    deliver(null);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                cancelPending();
                mFilesCallback = callback;
                String[] types = params == null ? null : params.getAcceptTypes();
                if (!startFileChooser(types != null && types.length > 0 ? types[0] : null)) {
                    deliver(null);
                }
                // Returning true means this class now owns the callback and must answer it, which
                // deliver does even when the picker cannot start.
                return true;
            }
        });
    }

    /**
     * 把宿主 Activity 收到的选择结果交给网页，不是本控件发起的请求不处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) {
            return;
        }
        // A cancelled picker or a result without data yields null, which tells the page that no
        // file was chosen.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        deliver(uri);
    }

    private boolean startFileChooser(String acceptType) {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_CHOOSER);
        return true;
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until it reaches an Activity; an application context ends
        // the loop with null, and then no picker is started.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 网页要求新的选择时，先结束上一次还没有结果的
     */
    private void cancelPending() {
        deliver(null);
    }

    private void deliver(Uri uri) {
        if (mFileCallback != null) {
            mFileCallback.onReceiveValue(uri);
            mFileCallback = null;
        }
        if (mFilesCallback != null) {
            // A single pick is wrapped in a one-element array; null is passed on unchanged.
            mFilesCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mFilesCallback = null;
        }
    }
}
