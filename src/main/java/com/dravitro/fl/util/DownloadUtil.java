/*
 * Starts asynchronous GET downloads through a shared OkHttp client and hands the response to the
 * caller's OkHttp Callback, which runs on an OkHttp worker thread. When a ProgressListener is
 * given, a per-call client adds a network interceptor that wraps the response body. Every read
 * from that body then reports the running byte count to the listener on the main thread. Progress
 * therefore arrives only while the caller's callback reads the body.
 */
package com.dravitro.fl.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 文件下载，结果交给调用方的 okhttp Callback；读取响应体时在主线程回调进度
 */
public class DownloadUtil {

    private static final DownloadUtil sInstance = new DownloadUtil();

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
    }

    private DownloadUtil() {
    }

    public static DownloadUtil getInstance() {
        return sInstance;
    }

    /**
     * @param listener 可为 null，不需要进度
     */
    public void downloadFile(String url, final ProgressListener listener, Callback callback) {
        OkHttpClient client = mClient;
        if (listener != null) {
            // newBuilder shares the connection pool and dispatcher with mClient, so only this call
            // gets the interceptor and no new pools are created.
            client = mClient.newBuilder().addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The interceptor replaces the body before OkHttp returns the response, so the
                    // caller's Callback reads through ProgressResponseBody.
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), listener))
                            .build();
                }
            }).build();
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /**
     * Non-static inner class so it can post through the outer mMainHandler.
     */
    private class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final ProgressListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and reused, because a fresh buffer on each call would lose bytes the
            // previous buffer had already pulled from the network.
            if (mSource == null) {
                mSource = Okio.buffer(progressSource(mBody.source()));
            }
            return mSource;
        }

        private Source progressSource(Source source) {
            return new ForwardingSource(source) {
                long totalRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // read returns -1 at end of stream, and that value must not reduce the total.
                    totalRead += read != -1 ? read : 0;
                    // Copied into finals because the posted runnable runs later, while totalRead
                    // keeps changing.
                    final long bytesRead = totalRead;
                    // Only the end-of-stream read sets done; e.g. a 3000-byte body read as 2048
                    // then 952 posts (2048,3000,false), (3000,3000,false), then (3000,3000,true).
                    final boolean done = read == -1;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // contentLength() is -1 when the server sends no length, so listeners
                            // get -1 as the total then.
                            mListener.onProgress(bytesRead, contentLength(), done);
                        }
                    });
                    return read;
                }
            };
        }
    }
}
