/*
 * Fetches version info from a remote endpoint and drives the in-app upgrade flow. The async
 * overload builds the getversion URL, requests it with a short-timeout OkHttp client, and hands
 * the raw body or a failure to the listener on the main thread. That body is the input to the two
 * parser overloads. Both parsers store the gate list in NetworkConfig, record whether the running
 * version equals androidVerifyVersion, and compare versions with compareVersion before showing
 * UpgradeDialog. Confirming the dialog asks for storage permission; when it is granted, the app
 * tears down the Netty connection and restarts at SplashActivity with the APK URL.
 */
package com.dravitro.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dravitro.fl.App;
import com.dravitro.fl.activity.SplashActivity;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.ui.dialog.UpgradeDialog;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.util.APKDownLoadUtil;
import com.dravitro.fl.util.Constant;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeUtil {
    /**
     * 是否有新版本更新
     */
    public static void isNewVersionForceUpdate(Activity activity, onGetVersionListener listener) {
        // OkHttp's enqueue runs onFailure and onResponse on a background thread, so each listener
        // call is posted to the main looper and runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        String channelId = Constant.getChannelId();
        String channelName = Constant.getChannelName();

        StringBuilder stringBuilder = new StringBuilder();
        // Both branches append the same base path, so the DEV flag does not change the URL here.
        if (NetworkConfig.DEV){
            stringBuilder.append(NetworkConfig.getHttpUrl() + "/native/");
        }else {
            stringBuilder.append(NetworkConfig.getHttpUrl() + "/native/");
        }
        //大厅接口
        if (!"2000".equals(channelId)) {
            stringBuilder.append("channel/");
            stringBuilder.append(channelName);
            stringBuilder.append("/");
        } else {
            stringBuilder.append("hall/");
        }
        // The current time in milliseconds as the t parameter makes each request URL differ from
        // the previous one.
        stringBuilder.append("getversion?t=");
        stringBuilder.append(System.currentTimeMillis());

        Request request =
                new Request.Builder().url(stringBuilder.toString()).build();

        Call call = getOkHttpClient().newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed here because its body is never read, and it is
                // reported through onFail just like a network error.
                if (!response.isSuccessful()) {
                    response.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                    return;
                }
                // string() reads the whole body on the OkHttp thread and closes it, so the body
                // can be read only once. The listener gets the unparsed text.
                String result = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            }
        });

    }


    /**
     * 判断是否有新版本且需要强制更新
     *
     * @return boolean true 需要强制更新 false 不需要强制更新
     */
    public static boolean isNewVersionForceUpdate(Activity activity, String response) {
        // Shows a forced UpgradeDialog and returns true only when both the newest and the forced
        // version are above the running one and the dot-stripped strings are non-empty. It returns
        // false otherwise, and also when the JSON is malformed.
        JSONObject jsonObject = null;
        String gateList[];
        try {
            jsonObject = new JSONObject(response);
            String verifyVersion = jsonObject.optString("androidVerifyVersion");
            String androidAppVersion = jsonObject.optString("androidAppVersion");
            String newAppVersion = jsonObject.optString("androidNewAppVersion");
            JSONArray jsonArray = jsonObject.optJSONArray("gateList");
            // A non-empty gateList replaces the gate list in NetworkConfig. A missing or empty
            // array leaves the previously set list in place.
            if (jsonArray != null && jsonArray.length() > 0) {
                gateList = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    gateList[i] = (String) jsonArray.get(i);
                }
                NetworkConfig.setGateList(gateList);
            }
            String apkUrl = jsonObject.optString("androidUrl");
            String version = Constant.getVersionName();
            // DEV builds compare only the first five characters of the version name; for example,
            // "1.4.6-dev" becomes "1.4.6".
            if (NetworkConfig.DEV) {
                //内网版本名称只取前5个字符
                version = version.substring(0, 5);
            }
            String shenheVersion = verifyVersion;
            // A running version equal to androidVerifyVersion sets the shenhe status in
            // LoginManager. Any other version is saved as LAST_NOT_SHENHE_VERSION, which
            // isNotShenHeVersion reads later.
            if (version.equals(shenheVersion)) {
                LoginManager.setShenheStatus(true);
            } else {
                PreferencesUtil.putString("LAST_NOT_SHENHE_VERSION", version);
            }
            // Both flags use compareVersion, so the ordering is numeric per segment: a newest
            // version of 1.10.0 against a running 1.9.0 counts as newer.
            boolean hasNewVersion = compareVersion(newAppVersion, version) > 0;
            boolean isForceVersion = compareVersion(androidAppVersion, version) > 0;
            //去掉版本号中的点
            androidAppVersion = androidAppVersion.replaceAll("\\.", "");
            String nativeVersion = version.replaceAll("\\.", "");
            newAppVersion = newAppVersion.replaceAll("\\.", "");
            if (!TextUtils.isEmpty(androidAppVersion) && !TextUtils.isEmpty(newAppVersion) && !TextUtils.isEmpty(nativeVersion) && hasNewVersion
                    && isForceVersion) {
                showUpgradeDialog(activity, true, newAppVersion, apkUrl);
                return true;
            } else {
                return false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断是否有新版本
     */
    public static void checkNewVersionUpdate(Activity activity, String response, boolean isIgnoreRoomState) {
        // Parses the response with the same side effects as the forced check, but any newer
        // androidNewAppVersion shows the dialog. The dialog is forced only when androidAppVersion
        // is also above the running version.
        JSONObject jsonObject = null;
        String gateList[];
        try {
            jsonObject = new JSONObject(response);
            String verifyVersion = jsonObject.optString("androidVerifyVersion");
            String androidAppVersion = jsonObject.optString("androidAppVersion");
            String newAppVersion = jsonObject.optString("androidNewAppVersion");
            JSONArray jsonArray = jsonObject.optJSONArray("gateList");
            if (jsonArray != null && jsonArray.length() > 0) {
                gateList = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    gateList[i] = (String) jsonArray.get(i);
                }
                NetworkConfig.setGateList(gateList);
            }
            String apkUrl = jsonObject.optString("androidUrl");
            String version = Constant.getVersionName();
            if (NetworkConfig.DEV) {
                //内网版本名称只取前5个字符
                version = version.substring(0, 5);
            }
            String shenheVersion = verifyVersion;
            if (version.equals(shenheVersion)) {
                LoginManager.setShenheStatus(true);
            } else {
                PreferencesUtil.putString("LAST_NOT_SHENHE_VERSION", version);
            }
            boolean hasNewVersion = compareVersion(newAppVersion, version) > 0;
            boolean isForceVersion = compareVersion(androidAppVersion, version) > 0;
            //去掉版本号中的点
            androidAppVersion = androidAppVersion.replaceAll("\\.", "");
            String nativeVersion = version.replaceAll("\\.", "");
            newAppVersion = newAppVersion.replaceAll("\\.", "");
            // Unlike the forced check, isForceVersion is not required here; it only decides
            // whether the dialog is forced. Example: running 1.4.6, newest 1.5.0 and forced 1.4.0
            // give a dialog that is not forced, because "0" loses its zeros and compares below
            // "6".
            if (!TextUtils.isEmpty(androidAppVersion) && !TextUtils.isEmpty(newAppVersion) && !TextUtils.isEmpty(nativeVersion) && hasNewVersion) {
                boolean needForceUpdate = isForceVersion;

                // When isIgnoreRoomState is false and CocosActivity.isInRoom is set, the dialog is
                // skipped, and this method does not try again later.
                if (isIgnoreRoomState) {
                    showUpgradeDialog(activity, needForceUpdate, newAppVersion, apkUrl);
                } else {
                    //游戏中检测到更新时 更新提示弹窗不显示
                    if (!CocosActivity.isInRoom) {
                        showUpgradeDialog(activity, needForceUpdate, newAppVersion, apkUrl);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and no dialog is shown.
            e.printStackTrace();
        }
    }


    /**
     * On confirm, requests WRITE_EXTERNAL_STORAGE through RxPermissions and, once it is granted,
     * calls restartApp with the APK URL rather than downloading here. onCancel does nothing.
     */
    public static void showUpgradeDialog(final Activity activity, boolean isForceUpgrade, final String version,
                                         final String apkUrl) {
        new UpgradeDialog(activity, isForceUpgrade, version,
                new UpgradeDialog.UpgradeDialogCallBack() {

                    @Override
                    public void onConfirm() {
                        RxPermissions rxPermissions = new RxPermissions(activity);
                        // Only one permission is requested, so onNext receives a single Boolean
                        // for it. onError and onComplete do nothing.
                        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(Boolean granted) {
                                        if (granted) {
                                            Toast.makeText(App.getContext(), "开始下载", Toast.LENGTH_SHORT).show();
                                            // restartApp finishes the other activities and this
                                            // one, so the APK URL is handed to SplashActivity
                                            // instead of being downloaded in this activity.
                                            restartApp(activity, apkUrl);
                                        } else {
                                            Toast.makeText(App.getContext(), "请在设置中开启应用的存储权限", Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }


    /**
     * Downloads the APK through APKDownLoadUtil and posts each listener callback to the main
     * looper so that toasts are shown from the UI thread. An empty or null URL returns at once
     * without a download.
     */
    private static void startDownloadApk(String apkUrl) {
        if (TextUtils.isEmpty(apkUrl)) return;
        final Handler handler = new Handler(Looper.getMainLooper());
        APKDownLoadUtil.getInstance().downLoad(apkUrl, new APKDownLoadUtil.DownLoadListener() {
            @Override
            public void downLoadSuccess(final File file) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(App.getContext(), "下载成功", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void downLoadFail(int errorCode) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 1001 gets the message asking to check the network connection;
                        // every other code gets the generic failure text.
                        if (errorCode == 1001) {
                            Toast.makeText(App.getContext(), "更新失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(App.getContext(), "更新失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void downLoadedSize(int apkTotleSize, int downLoadedSize) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void downloadPause() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(App.getContext(), "下载暂停", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void downLoadCancel() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling also dismisses the shared LoadingDialog before the toast.
                        LoadingDialog.dismissDialog();
                        Toast.makeText(App.getContext(), "取消下载", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Each call builds a new client. Its 5-second connect and read limits turn a slow version
     * server into a quick onFailure.
     */
    private static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder httpclientBuilder = new OkHttpClient().newBuilder();
        httpclientBuilder.connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS);
        return httpclientBuilder.build();
    }

    /**
     * Compares dotted versions segment by segment: non-digits are removed and leading zeros
     * stripped, a longer digit string is larger, and strings of equal length compare lexically,
     * which matches numeric order without parsing to int, so long segments cannot overflow.
     * Missing segments count as empty, so 1.4 equals 1.4.0 and 1.04 equals 1.4. Example: 1.10
     * against 1.9 reaches segment lengths 2 and 1 and returns 1.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            String y = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            if (x.length() != y.length()) {
                return x.length() - y.length();
            }
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * onSuccess receives the raw response body rather than a parsed version, and both callbacks
     * arrive on the main thread.
     */
    public interface onGetVersionListener {
        void onSuccess(String version);

        void onFail();
    }

    /**
     * 判断当前版本是否为最后记录的非审核版本
     *
     * @return true 不是审核中版本，false 可能是审核中版本
     */
    public static boolean isNotShenHeVersion() {
        // Returns true only when a non-empty stored LAST_NOT_SHENHE_VERSION equals the running
        // version. DEV builds apply the same five-character cut as the parsers, so the stored and
        // compared forms match.
        String lastVersion = PreferencesUtil.getString("LAST_NOT_SHENHE_VERSION");
        String nativeVersion = Constant.getVersionName();
        if (NetworkConfig.DEV) {
            //内网版本名称只取前5个字符
            nativeVersion = nativeVersion.substring(0, 5);
        }
        if (!TextUtils.isEmpty(lastVersion) && nativeVersion.equals(lastVersion)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Unlike App.restartApp, this has no isRestarted guard, so every call runs the whole teardown.
     * It also clears isInRoom so the restarted app does not start in the in-room state.
     */
    public static void restartApp(Activity activity, String apkUrl) {
        //先主动断开长连接
        NettyClient.getInstance().setConnectStatus(false);
        NettyClient.getInstance().shutDown();
        CocosActivity.isInRoom = false;
        //关闭activity
        ActivityStack.getInstance().finishOtherActivity(activity);
        //重新进启动页
        SplashActivity.startActivity(activity, apkUrl);
        activity.finish();
    }
}
