/*
 * Shows an upgrade prompt that can only be closed with its buttons, and fetches the release notes
 * to show in it. When forceUpgrade is true, the cancel button and tips are hidden, so confirm is
 * the only way out. Cancelling records the offered version under the preference key
 * ignoreUpgradeVersion. The notes are fetched with OkHttp once the views are set up, and the
 * result is moved to the main thread before the view is updated.
 */
package com.dravitro.fl.common.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.nettylib.constant.NetworkConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpgradeDialog extends BaseDialog {

    private TextView mContentView;
    private TextView tipsView;

    private boolean forceUpgrade;
    private String newVersion;
    private String mContent;
    private UpgradeDialogCallBack mCallback;

    public UpgradeDialog(Context context, boolean forceUpgrade, String newVersion, UpgradeDialogCallBack callback) {
        super(context, R.style.dialogStyle);
        this.forceUpgrade = forceUpgrade;
        this.newVersion = newVersion;
        this.mCallback = callback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // CocosActivity.isInRoom is read once when the dialog is created, so the layout is not
        // changed if the flag changes while it is showing.
        if (CocosActivity.isInRoom) {
            setContentView(R.layout.layout_upgrade_h);
        } else {
            setContentView(R.layout.layout_upgrade);
        }
        // With cancel disabled, neither back nor a touch outside closes the dialog; only the
        // buttons call dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mContentView = (TextView) findViewById(R.id.tv_content);
        // The scrolling movement method lets long release notes scroll inside the text view.
        mContentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        ClickButtonView btnCancel = (ClickButtonView) findViewById(R.id.btn_cancel);
        tipsView = (TextView) findViewById(R.id.tv_tips);

        // 强制更新，不显示取消按钮
        if (forceUpgrade) {
            btnCancel.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
        }

        // The callback runs before the version is stored and before dismiss; the ignored version
        // is saved even when no callback was given.
        btnCancel.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onCancel();
            }

            PreferencesUtil.putString("ignoreUpgradeVersion", newVersion);
            dismiss();
        });

        // Confirm never stores an ignored version, so the same version can be offered again.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onConfirm();
            }

            dismiss();
        });

        // Called last, after mContentView has been looked up, because the response handler writes
        // to it.
        getUpgradeInfo();
    }

    private void getUpgradeInfo() {
        StringBuilder baseUrl = new StringBuilder();
        // Both branches fetch the notes from the NetworkConfig host.
        if (NetworkConfig.DEV) {
            baseUrl.append(NetworkConfig.getHttpUrl() + "/native/hall/");
        } else {
            baseUrl.append(NetworkConfig.getHttpUrl() + "/native/hall/");
        }

        // A request made at time 1700000000000 ms ends with "updateinfo?t=1700000000000", so every
        // request URL is different.
        StringBuilder url = baseUrl.append("updateinfo")
                .append("?t=").append(System.currentTimeMillis());

        // 创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS) // 设置连接超时
                .readTimeout(5, TimeUnit.SECONDS) // 设置读取超时
                .build();
        //创建一个Request
        final Request request = new Request.Builder().url(url.toString()).build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed here, since its body is never read.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }

                if (UpgradeDialog.this == null)
                    return;

                try {
                    // Turns each literal two-character backslash-n in the text into a real line
                    // break, so "a\nb" from the server shows on two lines. string() reads the
                    // whole body and closes it.
                    final String finalData = response.body().string().replace("\\n", "\n");

                    // OkHttp calls back on a background thread, so the view update is posted to
                    // the UI thread's looper: the view's own post could be lost while the dialog's
                    // window is being attached.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The notes are dropped if the dialog was dismissed before the response
                            // arrived; checked here, on the UI thread, once show() has finished.
                            if (!UpgradeDialog.this.isShowing())
                                return;
                            mContentView.setText(finalData);
                            mContentView.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * onCancel fires only from the cancel button, which is hidden when the upgrade is forced;
     * onConfirm fires from the confirm button.
     */
    public interface UpgradeDialogCallBack {
        void onCancel();

        void onConfirm();
    }
}
