/*
 * Uploads one file's raw bytes with OkHttp as an HTTP POST to the configured host's /upload path,
 * sending every param as a URL query parameter. It reports the returned URL, or a failure, on the
 * main thread.
 */
package com.dravitro.nettylib.netty;

import android.os.Handler;
import android.os.Looper;

import com.dravitro.nettylib.constant.NetworkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * desc:上传文件：POST 文件内容到 /upload，参数放在 URL 上，应答 {"code":1,"url":..}。
 * 回调在主线程。
 */
public class UploadClient {

    /**
     * One client shared by all instances, so calls reuse its connection pool and dispatcher.
     */
    private static OkHttpClient mClient = new OkHttpClient();

    public void doUpload(String path, Map<String, String> params, final FileUploadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        HttpUrl.Builder url = HttpUrl.parse(NetworkConfig.getHttpUrl() + "/upload").newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // addQueryParameter encodes keys and values itself, so they need no escaping
            // beforehand.
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url.build())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), new File(path)))
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(listener::onFailed);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String uri = null;
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // Only a code of 1 counts, and a missing code reads as 0. If the code is 1 but
                    // url is absent, optString gives an empty string, which still goes to
                    // onSuccess.
                    if (json.optInt("code") == 1) {
                        uri = json.optString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String result = uri;
                handler.post(() -> {
                    if (result != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailed();
                    }
                });
            }
        });
    }

    public interface FileUploadListener {
        void onSuccess(String uri);

        void onFailed();
    }
}
