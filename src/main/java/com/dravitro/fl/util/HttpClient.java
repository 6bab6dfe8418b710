/*
 * Single instance that POSTs a parameter map as JSON with OkHttp, using 5-second connect and read
 * timeouts, and reports the outcome to a Callback. The stored user and session ids are read
 * through the NettyClient context on every request. Only HTTP 200 counts as success; any other
 * status, a network error or a failed body read reaches onFailure.
 */
package com.dravitro.fl.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP 接口：参数以 JSON POST 到 NetworkConfig.getHttpUrl() + path，请求头带登录的 userid 和 sessionid。
 * 回调在主线程，onSuccess 收到应答原文。"/p/&lt;cmd&gt;" 与长连接命令 cmd 相同，
 * 应答为 {"code":..,"data":"&lt;长连接的应答&gt;"}。
 */
public class HttpClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static HttpClient mInstance = new HttpClient();

    private OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();
    /**
     * All Callback methods are posted through this handler, so they run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Gson mGson = new Gson();

    public static HttpClient getInstance() {
        return mInstance;
    }

    private HttpClient() {
    }

    /**
     * @param tag 发起请求的界面名
     */
    public void request(String path, Map<String, ?> params, Callback callback, String tag) {
        post(NetworkConfig.getHttpUrl() + path, params, callback, tag);
    }

    /**
     * 统计上报
     */
    public void stat(Map<String, ?> params, Callback callback, String tag) {
        // Same path as request, with a fixed stat endpoint.
        post(NetworkConfig.getHttpUrl() + "/stat/common/stat", params, callback, tag);
    }

    private void post(String url, Map<String, ?> params, final Callback callback, String tag) {
        Context context = NettyClient.getInstance().getContext();
        String userid = UserInfoPrefrence.getUserID(context);
        String sessionid = UserInfoPrefrence.getClientSessionID(context);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .tag(tag)
                .post(RequestBody.create(JSON, mGson.toJson(params)));
        // The headers are sent only as a pair; if either id is missing, neither is added.
        if (userid != null && sessionid != null) {
            builder.header("userid", userid).header("sessionid", sessionid);
        }
        mClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // The body is read here on the OkHttp thread because string() consumes and
                    // closes it; only the captured text crosses to the main thread.
                    body = response.body().string();
                } catch (final IOException e) {
                    mHandler.post(() -> callback.onFailure(e));
                    return;
                }
                // e.g. a 404 with a body goes to onFailure as IOException("HTTP 404"), and the
                // body text is dropped.
                final int httpCode = response.code();
                mHandler.post(() -> {
                    if (httpCode == 200) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(new IOException("HTTP " + httpCode));
                    }
                });
            }
        });
    }

    /**
     * 应答总是原文；T 只是让调用方也能写 Callback&lt;String&gt;。
     */
    public interface Callback<T> {
        /**
         * data is the unparsed body text; callers parse it themselves.
         */
        void onSuccess(String data);

        void onFailure(Exception e);
    }
}
