/*
 * Downloads an installer with one shared OkHttp client to update.apk in an apk folder under
 * PathConfig's cache directory. It reports progress after each buffered read, then reports success
 * and opens the system installer. A failure reports ERROR_NETWORK or the HTTP status. Listener
 * methods run on OkHttp's callback thread, so UI work must switch threads itself.
 */
package com.dravitro.fl.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.dravitro.fl.App;
import com.dravitro.fl.config.PathConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载安装包，完成后打开系统安装界面。回调在下载线程中执行。
 */
public class APKDownLoadUtil {

    /** 网络异常 */
    public static final int ERROR_NETWORK = 1001;

    private static final APKDownLoadUtil sInstance = new APKDownLoadUtil();

    private final OkHttpClient mClient = new OkHttpClient();

    public interface DownLoadListener {
        void downLoadSuccess(File file);

        /**
         * @param code 1001 网络异常，其余为 http 状态码
         */
        void downLoadFail(int code);

        void downLoadedSize(int currentSize, int wholeSize);

        void downloadPause();

        void downLoadCancel();
    }

    private APKDownLoadUtil() {
    }

    public static APKDownLoadUtil getInstance() {
        return sInstance;
    }

    public void downLoad(String url, final DownLoadListener listener) {
        Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.downLoadFail(ERROR_NETWORK);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx response reports its status (for example 404) and closes the response
                // so the connection is released.
                if (!response.isSuccessful()) {
                    listener.downLoadFail(response.code());
                    response.close();
                    return;
                }
                File dir = new File(PathConfig.getCacheDir(), "apk");
                FileUtil.ensureDir(dir.getAbsolutePath());
                // The name is fixed, so each download overwrites the previous file.
                File file = new File(dir, "update.apk");
                // contentLength is -1 when the server sends no length, so callers that compute a
                // percentage must check for it.
                int wholeSize = (int) response.body().contentLength();
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    int currentSize = 0;
                    // Progress is reported after every read of up to 8192 bytes, so a 1 MB file
                    // triggers at least 128 callbacks.
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        currentSize += len;
                        listener.downLoadedSize(currentSize, wholeSize);
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.downLoadFail(ERROR_NETWORK);
                    // The finally block still closes the streams and the response; the partial
                    // file stays on disk.
                    return;
                } finally {
                    closeQuietly(is);
                    closeQuietly(fos);
                    response.close();
                }
                // Runs only after the streams are closed, so the installer sees the complete file.
                listener.downLoadSuccess(file);
                install(App.getContext(), file);
            }
        });
    }

    /**
     * 打开系统安装界面，7.0 以上通过 FileProvider 授权
     */
    private void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
