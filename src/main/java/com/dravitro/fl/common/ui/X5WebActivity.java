package com.dravitro.fl.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dravitro.common.model.GsonModel;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.common.business.EncryptBusiness;
import com.dravitro.fl.common.business.GvoiceBusinsess;
import com.dravitro.fl.common.business.GvoiceNotify;
import com.dravitro.fl.common.widget.X5WebView;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.module.message.model.QiPaiGame;
import com.dravitro.module.message.ui.ChatActivity;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.tencent.TIMConversationType;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class X5WebActivity extends AppCompatActivity {


    /**
     * Scheme prefix the page navigates to for bridge calls; its 20 characters are the offset
     * shouldOverrideUrlLoading strips.
     */
    private static final String prefix = "flq://minigame?json=";
    private X5WebView mWebView;

    private String url;
    /**
     * Passed through to the page inside the json start parameter; onJsCallback uses its own local
     * of the same name.
     */
    private String appAction;
    private String mJSScheme;
    /**
     * Optional; getUrlString adds it to the start JSON only when non-empty.
     */
    private String yaoQingCode;
    //腾讯x5 root
    private FrameLayout mRootView;
    private GvoiceBusinsess mGvoiceBusinsess;
    private GCloudVoiceEngine mGvoiceEngine;
    private GvoiceNotify mGvoiceNotify;
    private TimerTask gvoicePollTask;
    private Timer gvoiceTimer;
    /**
     * Voice room currently used; set from the page's roomid by lianMai, or derived by
     * getLianMaiRoomName when empty, and quit in onDestroy.
     */
    private String lianMaiRoomName;
    /**
     * Peer id last given to getLianMaiRoomName; starts empty, so onDestroy passes "" unless
     * something set it.
     */
    private String identify = "";//标识

    /**
     * Created with the activity, so it is tied to the main looper: Timer ticks arrive on a
     * background thread and are forwarded here so Poll runs on the UI thread; what 1 is the only
     * message handled.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mGvoiceEngine.Poll();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  //去状态栏
        setContentView(R.layout.activity_x5_webview);
        mRootView = findViewById(R.id.root_view);
        // Required: getUrlString reads its last character, so a null url fails there.
        url = getIntent().getStringExtra("url");
        appAction = getIntent().getStringExtra("appAction");
        yaoQingCode = getIntent().getStringExtra("yaoQingCode");
        initX5WebView();
        initGvoice();
    }


    private void initX5WebView() {

        LoadingDialog.showDialog(this);
        mJSScheme = "flq";
        mWebView = new X5WebView(this, null);


        // -1 is MATCH_PARENT, so the web view fills root_view in both directions.
        mRootView.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 支持自定义Scheme，拦截并执行JSBridge功能
                try {
                    URI uri = URI.create(url);
                    // Any other scheme returns false and the web view loads it normally; every flq
                    // URL is consumed, even when it is not a minigame call.
                    if (uri != null && uri.getScheme().equals(mJSScheme)) {
                        //js 调java
                        if (url.indexOf("flq://minigame") != -1) {
                            url = URLDecoder.decode(url.substring(20), "utf-8");
                            JSONObject jsonObject = new JSONObject(url);
                            onJsCallback(jsonObject);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    // URI, decoding and JSON failures all land here and fall through to return
                    // false, so the web view then tries to load the URL itself.
                    Logger.d("Failed to create URI from url");
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
        WebSettings webSetting = mWebView.getSettings();

        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // Mode 0 is Context.MODE_PRIVATE, so cache, database and geolocation data live in
        // app-private directories.
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Kept hidden behind the loading dialog until the page sends resLoaded.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.loadUrl(getUrlString());

    }


    /**
     * 获取url:loginInfo
     */
    public String getUrlString() {
        String lastChar = url.substring(url.length() - 1);
        if ("?".equals(lastChar) || "&".equals(lastChar)) {

        } else if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginInfo", getLoginInfoString());
            jsonObject.put("appAction", appAction);
            if (!TextUtils.isEmpty(yaoQingCode)) {
                jsonObject.put("yaoQingCode", yaoQingCode);
            }
            // If building or encoding fails, the URL keeps only the separator with no json
            // parameter.
            url += "json=" + URLEncoder.encode(jsonObject.toString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获取登录的信息
     */
    public String getLoginInfoString() {
        // Builds a query string of user fields, URL-encoding nickName and headPic, ends it with t
        // set to the current millis, runs it through EncryptBusiness.xorEncrypt and Base64-encodes
        // the bytes without line breaks. Any exception, such as no current user, yields "".
        StringBuilder builder = new StringBuilder();
        String result = "";
        try {
            UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
            builder.append("userid=").append(userInfo.userid).append("&");
            builder.append("sessionid=").append(userInfo.sessionid).append("&");
            builder.append("nickName=").append(URLEncoder.encode(userInfo.nickName, "utf-8")).append("&");
            builder.append("sex=").append(userInfo.sex).append("&");
            builder.append("headPic=").append(URLEncoder.encode(userInfo.headPic, "utf-8")).append("&");
            builder.append("birthDay=").append(userInfo.getBirthDayString()).append("&");
            builder.append("t=").append(System.currentTimeMillis());
            result = Base64.encodeToString(EncryptBusiness.xorEncrypt(builder.toString()).getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Routes one page message by its appAction; a null object, an empty or missing action, "sign"
     * and unrecognised actions are ignored.
     */
    public void onJsCallback(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        String appAction = jsonObject.optString("appAction");
        if (TextUtils.isEmpty(appAction)) {
            return;
        }
        if ("resLoaded".equals(appAction)) {
            //webview加载完毕
            LoadingDialog.dismissDialog();
            // Reveals the web view hidden in initX5WebView once the page reports its resources
            // loaded.
            mWebView.setVisibility(View.VISIBLE);
        } else if ("openMic".equals(appAction)) {
            //连麦
            lianMai(jsonObject, true);
        } else if ("closeMic".equals(appAction)) {
            lianMai(jsonObject, false);
        } else if ("sign".equals(appAction)) {
            //sign 不做处理
        } else if("addFriend".equals(appAction)){
            //添加好友
            addFriend(jsonObject);
        }else if ("finishGame".equals(appAction)) {
            finishGame(jsonObject);
        } else if ("popScene".equals(appAction)){
            // Closes without opening a chat, unlike finishGame.
            finish();
        }else if("createYaoQing".equals(appAction)){
            createYaoQing(jsonObject);
        }
    }

    //创建, 并发出邀请
    public static void createYaoQing(final JSONObject jsonData) {
        // Static, so it uses no activity state: asks the server for the game config of the page's
        // gameType, then sends the returned game as a C2C custom message (cusType littleGame plus
        // the page's yaoQingCode) to notifyUserid. Request failures are dropped silently.
        Map<String, String> params = new HashMap<>();
        params.put("gameType",jsonData.optString("gameType"));
        NettyClient.getInstance().sendMessage(new Request("querygameconfig", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson can build
                // GameModel<QiPaiGame> rather than a raw map.
                Type type = new TypeToken<GsonModel.GameModel<QiPaiGame>>() {
                }.getType();
                GsonModel.GameModel<QiPaiGame> gameGame = new Gson().fromJson(response, type);
                //发送邀请
                JSONObject json = new JSONObject();
                try {
                    json.put("cusType", "littleGame");
                    json.put("yaoQingCode", jsonData.optString("yaoQingCode"));
                    json.put("gameInfo", new JSONObject(new Gson().toJson(gameGame.game)));
                    ConversationBusiness.getInstance().sendCustomMessage(TIMConversationType.C2C, jsonData.optString("notifyUserid"), json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode) {

            }
        }, X5WebActivity.class.getSimpleName()));
    }

    @Deprecated
    public String getLianMaiRoomName(String identify) {
        // Puts the lexicographically smaller id first, so both players derive the same name: ids
        // "100" and "25" give "10025" from either side, because "100" sorts before "25" as
        // strings. The name is computed only while the field is empty.
        this.identify = identify;
        if (TextUtils.isEmpty(lianMaiRoomName)) {
            String curUserId = UserInfoPrefrence.getUserID(App.getContext());
            if (curUserId.compareTo(identify) <= 0) {
                lianMaiRoomName = curUserId + identify;
            } else {
                lianMaiRoomName = identify + curUserId;
            }
        }
        return lianMaiRoomName;
    }

    /**
     * 连麦
     */
    private void lianMai(JSONObject jsonObject, boolean flag) {
        // Overwrites the shared room name even when roomid is missing; an empty value makes
        // onDestroy fall back to getLianMaiRoomName. openMic joins, closeMic quits.
        lianMaiRoomName = jsonObject.optString("roomid");
        if (!TextUtils.isEmpty(lianMaiRoomName)) {
            if (flag) {
                mGvoiceBusinsess.joinTeamRoom(lianMaiRoomName);
            } else {
                mGvoiceBusinsess.quitRoom(lianMaiRoomName);
            }
        }
    }

    private void addFriend(JSONObject jsonObject) {
        String playUserid = jsonObject.optString("playUserid");
        if (!TextUtils.isEmpty(playUserid)) {
            FriendShipBusiness.getInstance().addFriend(playUserid);
        }
    }


    /**
     * Opens a C2C chat with the opponent when playUserid is present, and closes this screen in
     * both cases.
     */
    private void finishGame(JSONObject pJsonData) {
        String playUserid = pJsonData.optString("playUserid");
        if (!TextUtils.isEmpty(playUserid)) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("conversationType", TIMConversationType.C2C.ordinal());
            intent.putExtra("identify", playUserid);
            startActivity(intent);
        }
        finish();
    }


    public void initGvoice() {
        mGvoiceBusinsess = GvoiceBusinsess.getInstance();
        // The engine lives on the shared GvoiceBusinsess instance and is initialised only when its
        // flag is unset; onDestroy clears the flag so the next screen initialises it again.
        if (!mGvoiceBusinsess.isEngineInit()) {
            mGvoiceBusinsess.initGvoice(getApplicationContext(), this);
        }
        mGvoiceEngine = mGvoiceBusinsess.getVoiceEngine();
        mGvoiceNotify = new GvoiceNotify(null);
        mGvoiceEngine.SetNotify(mGvoiceNotify);
        mGvoiceEngine.SetMode(0);
        poll();
    }

    private void poll() {
        gvoicePollTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        // Daemon timer: first tick after 500 ms, then every 500 ms, each posting what 1 to the
        // handler.
        gvoiceTimer = new Timer(true);
        gvoiceTimer.schedule(gvoicePollTask, 500, 500);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and ignored; the page must close the screen through popScene or
        // finishGame.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses the existing web view for a new data URI; intents without data are ignored.
        if(intent!=null&&mWebView!=null&&intent.getData()!=null){
            mWebView.loadUrl(intent.getData().toString());
        }

    }


    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (mGvoiceEngine != null) {
            //业务层自己做退房处理
            mGvoiceBusinsess.quitRoom(getLianMaiRoomName(identify));
        }
        // Timer is cancelled before the handler queue is cleared, so no poll message can be queued
        // after the removal.
        if (gvoicePollTask != null) {
            gvoicePollTask.cancel();
        }
        if (gvoiceTimer != null) {
            gvoiceTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);

        // Marks the shared engine uninitialised so the next initGvoice call sets it up again.
        mGvoiceBusinsess.setbEngineInit(false);
        super.onDestroy();
    }
}
