/*
 * Hosts a web-based small game in a DWebView. It first fetches version.json for the game type and
 * compares it with the version stored in SmallGamePreference. When an update applies, it downloads
 * a zip package and unpacks it into the external cache, then loads the game URL. While the page
 * runs, requests under the game's remote URL prefix are answered from the unpacked files when they
 * exist, and fetched online otherwise. Lifecycle, network, server-push, session-login,
 * WeChat-share and voice events are passed to the page through named handlers. mGameType must be
 * set before any version, URL or directory lookup, because all three are derived from it.
 */
package com.dravitro.fl.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.BaseActivity;
import com.dravitro.fl.common.business.GameGvoiceBusiness;
import com.dravitro.fl.data.event.GvoiceEvent;
import com.dravitro.fl.data.event.WXEvent;
import com.dravitro.fl.data.prefrence.SmallGamePreference;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.DownloadUtil;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.web.bridge.DWebView;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.MessageManager;
import com.dravitro.nettylib.netty.SessionLoginManager;
import com.dravitro.nettylib.netty.SmallGameMessageListener;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/game/webGame")
public class DWebViewActivity extends BaseActivity implements SmallGameMessageListener,
        SessionLoginManager.SessionLoginListener{

    private static final String INTENT_KEY_URL = "url";
    private static final String INTENT_KEY_PARAM = "startParams";
    private static final String INTENT_KEY_GAME_NAME = "gameName";
    private static final String INTENT_KEY_GAME_TYPE = "gameType";
    private static final String INTENT_KEY_GAME_LOGO = "gameLogo";
    @Autowired(name = "url")
    String mUrl;
    @Autowired(name = "startParams")
    String mStartParams;
    @Autowired(name = "gameName")
    String mGameName;
    @Autowired(name = "gameType")
    String mGameType;
    @Autowired(name = "gameLogo")
    String mGameLogo;
    /**
     * Stays true until the first onResume, which skips onShow because nothing was hidden yet.
     */
    private boolean mIsFirstTimeLaunch = true;
    private JavaScriptApi mJavaScriptApi;
    /**
     * Set in onPageStarted and read in onPageLoadFinish to size the loading-screen delay.
     */
    private long mStartLoadTime;
    /**
     * Becomes true once JavaScriptApi reports that resources are loaded; from then on, back and
     * exit send onClose to the page instead of finishing the activity.
     */
    private boolean mResourceLoaded;
    /**
     * Main-looper handler used to move UI work out of the download callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private GameGvoiceBusiness mGameGvoiceBusiness;
    protected DWebView mDWebView;
    protected ImageView mGameLogoImageView;
    protected TextView mGameNameTextView;
    protected RelativeLayout mLoadingLayout;
    protected ImageView mLauncherImageView;
    protected TextView mPercentTextView;
    protected TextView mVersionTextView;
    /**
     * Remote version from version.json. It is set only on the non-gray update path and is saved
     * only after a successful extraction.
     */
    private String mNewVersion;

    /**
     * Passed to the page as the argument of onWxInvite.
     */
    private static final String SHARE_RESULT_FAIL = "0";
    private static final String SHARE_RESULT_SUCCESS = "1";

    /**
     * 启动游戏
     * @param activity
     * @param url 加载的地址
     * @param param 初始化参数
     * @param gameType 小游戏类型
     */
    public static void startActivity(Activity activity, String url, String param, String gameType){
        // This overload leaves gameName and gameLogo unset, so onCreate keeps the name and logo
        // views as laid out.
        Intent intent = new Intent(activity, DWebViewActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_KEY_PARAM, param);
        intent.putExtra(INTENT_KEY_GAME_TYPE, gameType);
        activity.startActivity(intent);
    }

    /**
     * 启动游戏
     * @param activity
     * @param url 加载的地址
     * @param param 初始化参数
     * @param gameName 游戏名
     * @param logoUrl 游戏logo地址
     * @param gameType 小游戏类型
     */
    public static void startActivity(Activity activity, String url, String param, String gameName, String logoUrl, String gameType){
        Intent intent = new Intent(activity, DWebViewActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_KEY_PARAM, param);
        intent.putExtra(INTENT_KEY_GAME_NAME, gameName);
        intent.putExtra(INTENT_KEY_GAME_TYPE, gameType);
        intent.putExtra(INTENT_KEY_GAME_LOGO, logoUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_webview);
        ButterKnife.bind(this);
        // Remote debugging of web contents is enabled only in DEV builds.
        DWebView.setWebContentsDebuggingEnabled(NetworkConfig.DEV);
        // Extras are read straight from the Intent here, so these fields are filled whether or not
        // router injection ran.
        mStartParams = getIntent().getStringExtra(INTENT_KEY_PARAM);
        // The loaded callback from the page is what ends the loading screen and sets
        // mResourceLoaded.
        mJavaScriptApi = new JavaScriptApi(this, mStartParams, new JavaScriptApi.ResourceLoadedListener() {
            @Override
            public void onResourceLoaded() {
                onPageLoadFinish();
            }
        });
        mDWebView.addJavascriptObject(mJavaScriptApi, null);
        mDWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Start time for the minimum loading-screen display computed in onPageLoadFinish.
                mStartLoadTime = System.currentTimeMillis();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {

                try {
                    // The prefix is built at request time from mGameType, which is assigned later
                    // in onCreate but before any page is loaded.
                    String urlPrefix = NetworkConfig.getSmallGameUrl(mGameType) + File.separator;
                    if (url.startsWith(urlPrefix)){
                        // Example: prefix + "js/main.js?v=3" loses "?v=3" and maps to
                        // getBaseDownloadDir() + "/js/main.js".
                        if (url.indexOf("?") > 0){
                            url = url.substring(0, url.indexOf("?"));
                        }
                        String path = url.substring(urlPrefix.length());
                        path = getBaseDownloadDir() + File.separator + path;
                        // Comparing canonical paths keeps "../" segments from reaching files
                        // outside the download directory; such requests are sent online instead.
                        if (!isInsideDir(new File(getBaseDownloadDir()), new File(path))) {
                            return super.shouldInterceptRequest(webView, url);
                        }
                        // If the file was never unpacked, this throws, the catch below logs it,
                        // and the request falls back to the network.
                        FileInputStream inputStream = new FileInputStream(path);
                        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeTypeMap.getMimeTypeFromExtension(extension), "UTF-8", inputStream);
                        LogUtils.d("DWebView", "url = " + url + "|本地加载 = " + path);
                        return webResourceResponse;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 继续加载线上路径
                return super.shouldInterceptRequest(webView, url);
            }
        });
        mGameName = getIntent().getStringExtra(INTENT_KEY_GAME_NAME);
        mGameLogo = getIntent().getStringExtra(INTENT_KEY_GAME_LOGO);
        // The name and logo are shown only when both are non-empty; otherwise both views keep
        // their layout visibility.
        if (!StringUtil.isEmpty(mGameLogo) && !StringUtil.isEmpty(mGameName)) {
            mGameNameTextView.setText(mGameName);
            mGameNameTextView.setVisibility(View.VISIBLE);
            Glide.with(this).load(ImageManager.getFullPath(mGameLogo))
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_launcher)
                    )
                    .into(mGameLogoImageView);
            mGameLogoImageView.setVisibility(View.VISIBLE);
        }
        // Circle-cropped launcher icon for the loading layer.
        Glide.with(this).load(R.mipmap.ic_launcher)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mLauncherImageView);
        // Must be assigned before getCurVersion and preLoadResource, which both derive their keys,
        // URLs and directory from it.
        mGameType = getIntent().getStringExtra(INTENT_KEY_GAME_TYPE);

        // These three registrations are undone in onDestroy.
        MessageManager.getInstance().registerListener(this);
        SessionLoginManager.getInstance().registerListener(this);
        EventBus.getDefault().register(this);
        // 初始化语聊
        mGameGvoiceBusiness = new GameGvoiceBusiness(this);
        mGameGvoiceBusiness.initGvoice();
        // With no stored version, the label keeps its layout text.
        String version = getCurVersion();
        if (version != null){
            mVersionTextView.setText("v" + version);
        }
        preLoadResource();
    }

    /**
     * 检查是否需要更新资源
     */
    private void preLoadResource() {
        // No progress listener is passed because only the small version file is fetched here.
        DownloadUtil.getInstance().downloadFile(getVersionUrl(), null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadUrl();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response != null && response.isSuccessful()) {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        String version = jsonObject.getString("version");
                        String packageName = jsonObject.getString("pkgName");
                        String grayTest = jsonObject.getString("grayTest");
                        String grayPkgName = jsonObject.getString("grayPkgName");
                        // Gray mode is on only when grayTest is exactly "1".
                        boolean gray = grayTest != null && ("1".equals(grayTest));
                        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
                        boolean canUpdate = false;
                        // 是否符合更新条件
                        if (!gray || (gray && userInfo.grayUser)) {
                            canUpdate = true;
                        }
                        if (canUpdate) {
                            // The gray path downloads grayPkgName without a version comparison, so
                            // a gray user gets the package on every launch.
                            if (gray) {
                                downloadGameResource(grayPkgName);
                                return;
                            } else {
                                String savedVersion = getCurVersion();
                                // A missing stored version counts as "0", so on first launch a
                                // remote version that compares higher than "0" triggers a
                                // download.
                                String curVersion = savedVersion == null ? "0" : savedVersion;
                                int result = StringUtil.compareVersion(version, curVersion);
                                // 版本需要更新
                                if (result > 0) {
                                    mNewVersion = version;
                                    downloadGameResource(packageName);
                                    return;
                                }

                            }
                        }
                    } else {
                        if (response != null) {
                            response.close();
                        }
                        // In DEV builds, the HTTP code is shown as a toast posted to the main
                        // thread.
                        if (NetworkConfig.DEV) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShortToast(App.getContext(), "服务器异常：code:" + response.code());
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached when no download started, when the response was not successful, or after
                // a JSON error, so the game still loads from cache or online.
                loadUrl();
            }
        });
    }

    /**
     * 下载游戏资源包
     *
     * @param packageName
     */
    private void downloadGameResource(String packageName) {
        DownloadUtil.getInstance().downloadFile(getPackageUrl(packageName), new DownloadUtil.ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                // Example: 512 of 2048 bytes gives (int)(0.25 * 100) = 25.
                int percent = (int) ((float) bytesRead / contentLength * 100);
                mPercentTextView.setText(percent + "%");
                LogUtils.d("DWebView", "下载进度：" + percent);
            }
        }, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadUrl();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ZipInputStream zis = null;
                try {
                    if (response != null && response.isSuccessful()) {
                        // Unpacks into the same directory that shouldInterceptRequest reads.
                        // Entries overwrite files one by one, and files absent from the package
                        // remain.
                        String dir = getBaseDownloadDir();
                        File file = new File(dir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        int bytesRead;
                        byte[] buffer = new byte[2048];
                        zis = new ZipInputStream(response.body().byteStream());
                        ZipEntry zipEntry;
                        while ((zipEntry = zis.getNextEntry()) != null) {
                            String name = zipEntry.getName();
                            if (!zipEntry.isDirectory()) {
                                name = dir + File.separator + name;
                                File tarfile = new File(name);
                                // One escaping entry aborts the whole extraction. The catch logs
                                // it, the version is not saved, and loadUrl still runs.
                                if (!isInsideDir(file, tarfile)) {
                                    throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                                }
                                File parentDir = tarfile.getParentFile();
                                if (parentDir != null && !parentDir.exists()) {
                                    parentDir.mkdirs();
                                }
                                // Replaces any file left by an earlier package.
                                if (tarfile.exists()){
                                    tarfile.delete();
                                }
                                tarfile.createNewFile();
                                FileOutputStream fos = new FileOutputStream(tarfile);
                                try {
                                    // zis.read returns -1 at the end of the current entry, which
                                    // stops the copy before the next entry.
                                    while ((bytesRead = zis.read(buffer)) > 0) {
                                        fos.write(buffer, 0, bytesRead);
                                    }
                                } finally {
                                    fos.close();
                                }
                            } else {
                                // Directory entry names end in "/", which is cut here; for
                                // example, "img/" becomes "img".
                                name = name.substring(0, name.length()-1);
                                File subDir = new File(dir + File.separator + name);
                                if (!isInsideDir(file, subDir)) {
                                    throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                                }
                                subDir.mkdirs();
                            }
                            zis.closeEntry();
                        }
                        // Closed here and again in finally; the second close's exception is
                        // ignored.
                        zis.close();

                        // Reached only when every entry was unpacked without an exception, so a
                        // failed extraction keeps the old version and the next launch tries again.
                        SmallGamePreference.saveGameVersion(mGameType, mNewVersion);

                    } else {
                        if (NetworkConfig.DEV) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShortToast(App.getContext(), "服务器异常：code:" + response.code());
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("DWebView", e.getMessage());
                } finally {
                    if (zis != null) {
                        try {
                            zis.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (response != null) {
                        response.close();
                    }
                }

                // Runs after success, after an HTTP failure and after an extraction error alike.
                loadUrl();
            }
        });
    }

    /**
     * 判断目标文件是否位于指定目录内
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        // Canonical paths resolve ".." and symlinks. Adding the separator stops "/x/game" from
        // matching "/x/game2".
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * 当前版本号
     * @return
     */
    private String getCurVersion(){
        return SmallGamePreference.getGameVersion(mGameType);
    }


    /**
     * 检测版本URL
     * @return
     */
    private String getVersionUrl(){
        return NetworkConfig.getSmallGameUrl(mGameType) + File.separator + "version.json";
    }

    /**
     * 下载资源包的URL
     * @return
     */
    private String getPackageUrl(String pkgName){
        return NetworkConfig.getSmallGameUrl(mGameType) + File.separator + pkgName;
    }

    /**
     * 获取加载的目录
     * @return
     */
    private String getBaseDownloadDir(){
        // DEV builds unpack into a separate "debug" subfolder, so debug and release packages never
        // share files.
        if (NetworkConfig.DEV){
            return getExternalCacheDir().getAbsolutePath() + File.separator + "smallGame" + File.separator + mGameType + File.separator + "debug";
        }
        return getExternalCacheDir().getAbsolutePath() + File.separator + "smallGame" + File.separator + mGameType;
    }

    /**
     * 加载游戏页面
     */
    private void loadUrl(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The URL is re-read from the Intent and the page loaded is "<url>/index.html".
                // With an empty URL nothing loads and the loading layer stays visible.
                mUrl = getIntent().getStringExtra(INTENT_KEY_URL);
                if (!StringUtil.isEmpty(mUrl)) {
                    mDWebView.loadUrl(mUrl + "/index.html");
                }
            }
        });
    }

    /**
     * 微信分享的回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXShareEvent(WXEvent event) {
        // Only type 1 events are share results. errCode 0 reports success and any other code
        // reports failure.
        if (event.type == 1) {
            if (event.errCode == 0) {
                onShareCallback(SHARE_RESULT_SUCCESS);
            } else {
                onShareCallback(SHARE_RESULT_FAIL);
            }
        }
    }

    /**
     * 加入语音的自回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGvoiceStatusChangeEvent(GvoiceEvent event) {
        // isJoin selects onLianMaiOpen when true and onLianMaiClose when false.
        if (event.isJoin) {
            onJoinGvoiceSuccess();
        } else {
            onCloseGvoice();
        }
    }

    @Override
    public void onConnectionStatusChange(int status) {
        onConnectStatusChange(status);
    }

    /**
     * 页面资源加载完毕后的处理
     */
    private void onPageLoadFinish(){
        mResourceLoaded = true;

        // 如果加载时间超过1.5s，则立刻隐藏加载页;否则补足1.5s后隐藏
        long time = System.currentTimeMillis();
        LogUtils.d("DWebView", "cost time :" + (time-mStartLoadTime));
        // Example: loaded after 400 ms gives a delay of 1100; loaded after 2000 ms gives 0.
        long delay = (time - mStartLoadTime > 1500) ? 0 : 1500-(time - mStartLoadTime);

        // Posting through the web view runs the hide on the UI thread after the delay.
        mDWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingLayout.setVisibility(View.GONE);
            }
        }, delay);
    }

    /**
     * 进入前台
     */
    private void onEnterForeground(){
        if (mDWebView != null){
            // Each notifier below calls a named page handler and does nothing while mDWebView is
            // null.
            mDWebView.callHandler("onShow", new Object[0]);
        }
    }

    /**
     * 进入后台
     */
    private void onEnterBackground(){
        if (mDWebView != null){
            mDWebView.callHandler("onHide", new Object[0]);
        }
    }

    /**
     * 页面关闭
     */
    private void onPageClose(){
        if (mDWebView != null){
            mDWebView.callHandler("onClose", new Object[0]);
        }
    }

    /**
     * 网络状态变更
     * @param status
     */
    private void onConnectStatusChange(int status){
        if (mDWebView != null){
            // The connection status code is passed to the page unchanged.
            mDWebView.callHandler("onNetChange", new Object[]{status});
        }
    }

    /**
     * 有新消息通知回调
     * @param json
     */
    private void onNewMessage(String json){
        if (mDWebView != null){
            mDWebView.callHandler("onServerPush", new Object[]{json});
        }
    }

    private void onShareCallback(String result){
        if (mDWebView != null){
            mDWebView.callHandler("onWxInvite", new Object[]{result});
        }
    }

    private void onJoinGvoiceSuccess(){
        if (mDWebView != null){
            mDWebView.callHandler("onLianMaiOpen", new Object[0]);
        }
    }

    private void onCloseGvoice(){
        if (mDWebView != null){
            mDWebView.callHandler("onLianMaiClose", new Object[0]);
        }
    }

    @Override
    public void callback(String json) {
        // Server pushes from MessageManager reach the page as the raw JSON string.
        onNewMessage(json);
    }

    @Override
    public void onBackPressed() {
        // Before resources load, back behaves normally. Afterwards it only sends onClose, and the
        // activity stays open.
        if (mResourceLoaded){
            onPageClose();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate and sends nothing. Later ones pair with the onHide
        // sent from onPause.
        if (mIsFirstTimeLaunch) {
            mIsFirstTimeLaunch = false;
        } else {
            onEnterForeground();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onEnterBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed first, so no more events arrive for a web view being torn down.
        MessageManager.getInstance().unregisterListener(this);
        SessionLoginManager.getInstance().unregisterListener(this);
        EventBus.getDefault().unregister(this);
        if (mGameGvoiceBusiness != null) {
            mGameGvoiceBusiness.clear();
        }
        // onClose is sent while the view is still alive, before destroy.
        onPageClose();
        if (mDWebView != null) {
            mDWebView.destroy();
        }
    }

    /**
     * 会话登录的回调
     * @param sessionId
     */
    @Override
    public void onSessionLoginSuccess(String sessionId) {
        if (mDWebView != null) {
            // The page receives "1" for a successful session login and "0" for a failure.
            mDWebView.callHandler("onSessionLogin", new Object[]{"1"});
        }
    }

    /**
     * 会话登录的回调
     * @param errorCode
     */
    @Override
    public void onSessionLoginFailed(int errorCode) {
        if (mDWebView != null) {
            mDWebView.callHandler("onSessionLogin", new Object[]{"0"});
        }
    }


    /**
     * The exit button follows the same rule as back, but calls finish() directly while loading.
     */
    protected void onViewClick(View v){
        int id = v.getId();
        if (id == R.id.btn_exit) {
            if (mResourceLoaded){
                onPageClose();
            } else {
                finish();
            }
        }
    }
}
