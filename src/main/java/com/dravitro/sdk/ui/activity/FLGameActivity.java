package com.dravitro.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dravitro.sdk.R;
import com.dravitro.sdk.model.FLPlayerInfo;
import com.dravitro.sdk.model.FLUserInfo;
import com.dravitro.sdk.model.GameModel;
import com.dravitro.sdk.model.LoginModel;
import com.dravitro.sdk.ui.widget.X5WebView;
import com.dravitro.sdk.ui.widget.load.LoadingView;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.GameJsBridge;
import unnamed.GameListView;
import unnamed.GamePresenter2;
import unnamed.HttpClient2;
import unnamed.LoginHelper;
import unnamed.Md5Utils;
import unnamed.RequestParams;
import unnamed.ServerConfig;
import unnamed.SimpleQuickAdapter;
import unnamed.ViewHolder2;

/**
 * 游戏页面
 */
public class FLGameActivity extends AppCompatActivity implements GameListView, GameJsBridge.GameReadyListener {

    private static final String TAG = "FLGameActivity";
    /**
     * Intent extra key for the Parcelable user info; initData reads it as FLPlayerInfo in app mode
     * and as FLUserInfo in SDK mode.
     */
    public static final String FLUSERINFO = "dravitro_user_info";
    public static final String IS_SHOW_GAME_LIST = "is_show_game_list";

    /**
     * Name under which the GameJsBridge object is visible to page JavaScript.
     */
    private static final String JsInterfaceName = "FLGameSdk";
    private X5WebView mX5WebView;
    private ImageView mCloseBtn;
    private FrameLayout mGameListLayout;
    private GridView mGameGridView;
    private LoadingView mLoadingView;

    private SimpleQuickAdapter<GameModel> gameListAdapter;
    private FLPlayerInfo flPlayerInfo;
    private GamePresenter2 mPresenter;
    /**
     * Set only when a game is picked from the grid; report sends it as v1 in SDK mode, and leaves
     * v1 out while it is empty.
     */
    private String gameType; // 游戏类型，用于上报

    /**
     * Reset on every page start; onGameReadyFinish measures load time from it.
     */
    private long startLoadTime;
    /**
     * Taken in onCreate; report sends the elapsed milliseconds since then as v2.
     */
    private long joinSdkTime;
    //js调用flq://minigame?json=URLEncode(JSON.encode(JSObject))

    private static final String mJSScheme = "flq";
    /**
     * This prefix is 20 characters long (3 + 3 + 8 + 6), which is why the URL handler strips
     * exactly 20 characters before decoding.
     */
    private static final String prefix = mJSScheme + "://minigame?json=";

    /**
     * Shared entry point: it packs the user info and the list flag as extras, then starts this
     * activity from the caller.
     */
    public static void jumpActivity(Activity activity, Parcelable userInfo, boolean isShowGameList) {
        Intent intent = new Intent(activity, FLGameActivity.class);
        intent.putExtra(FLUSERINFO, userInfo);
        intent.putExtra(IS_SHOW_GAME_LIST, isShowGameList);
        activity.startActivity(intent);

    }

    /**
     * Defaults to direct launch; the flag is ignored when the host package is not the app's own
     * package.
     */
    public static void jumpActivity(Activity activity, Parcelable userInfo) {
        jumpActivity(activity, userInfo, false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Timestamp is taken before any view work so the reported stay covers the whole setup.
        joinSdkTime = System.currentTimeMillis();
        initView();
        initData();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the grid is showing no game page is loaded, so the lifecycle event is skipped.
        if (mX5WebView.getVisibility() != View.VISIBLE) return;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "onShow");
        Log.e("gameLog", jsonObject.toString());
        // Gson output uses only double quotes, e.g. {"action":"onShow"}, so it fits inside the
        // single-quoted JS string literal.
        String url = "javascript:window.miniGameJs.jsBridge('" + jsonObject.toString() + "')";
        mX5WebView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mX5WebView.getVisibility() != View.VISIBLE) return;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "onHide");
        String url = "javascript:window.miniGameJs.jsBridge('" + jsonObject.toString() + "')";
        mX5WebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mX5WebView.destroy();
        if (mPresenter != null) {
            // The presenter exists only in list mode and SDK mode, hence the null check.
            mPresenter.clearLoginModel();
        }
    }

    private void initView() {

        mCloseBtn = findViewById(R.id.btn_close);
        mLoadingView = findViewById(R.id.loading_view);
        mGameListLayout = findViewById(R.id.game_list_layout);
        mGameGridView = findViewById(R.id.game_grid_view);
        mX5WebView = findViewById(R.id.game_webView);
        mX5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    URI uri = URI.create(url);
                    // A URL with no scheme makes getScheme() return null; the resulting exception,
                    // like a malformed URL from URI.create, falls to the catch and the load goes
                    // ahead normally.
                    if (uri != null && uri.getScheme().equals(mJSScheme)) {
                        if (url.indexOf(mJSScheme + "://minigame") != -1) {
                            url = url.substring(20);
                            url = URLDecoder.decode(url, "utf-8");
                            JSONObject json = new JSONObject(url);
                            onJsCallback(json);
                        }
                        // Every flq URL is consumed here, even one without the minigame path, so
                        // the web view never tries to navigate to it.
                        return true;
                    }

                } catch (Exception e) {
                    Log.d(TAG, "Failed to create URI from url");
                }

                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                startLoadTime = System.currentTimeMillis();
            }
        });
        // The activity is passed as the ready listener, so the bridge's ready signal lands in
        // onGameReadyFinish.
        mX5WebView.addJavascriptInterface(new GameJsBridge(this, this), JsInterfaceName);

        mGameGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GameModel model = (GameModel) adapterView.getItemAtPosition(i);
                // Stored before loading so that report can name the chosen game type.
                gameType = model.getGameType();
                mLoadingView.showGame(model.getIconPic(), model.getGameName());
                mLoadingView.setVisibility(View.VISIBLE);
                mGameListLayout.setVisibility(View.GONE);
                mX5WebView.setVisibility(View.VISIBLE);
                StringBuilder stringBuilder = new StringBuilder();
                // The presenter builds the user JSON here, unlike direct launch, which builds it
                // inline in initData.
                String userJson = mPresenter.buildUserJson();
                stringBuilder.append("?json=").append(URLEncoder.encode(userJson));
                Log.i(TAG, model.getGameAddress() + stringBuilder.toString());
                mX5WebView.loadUrl(model.getGameAddress() + stringBuilder.toString());

            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the close button reports; back, finishGame and popScene close without
                // calling report.
                report();
                finish();
            }
        });
    }

    private void initData() {
        boolean isShowGameList = getIntent().getBooleanExtra(IS_SHOW_GAME_LIST, false);
        // The host package picks the mode: the app's own package gets FLPlayerInfo and may skip
        // the grid, while any other host is treated as SDK mode and logs in first.
        if ("com.dravitro.fl".equals(AppUtils.getAppPackage(this))) { // 应用
            flPlayerInfo = getIntent().getParcelableExtra(FLUSERINFO);
            if (!isShowGameList) {
                // In direct launch mPresenter stays null, so report skips the login check and uses
                // flPlayerInfo.
                mLoadingView.showGame(flPlayerInfo.getGameIcon(), flPlayerInfo.getGameName());
                mLoadingView.setVisibility(View.VISIBLE);
                mGameListLayout.setVisibility(View.GONE);
                mX5WebView.setVisibility(View.VISIBLE);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("userid", flPlayerInfo.getUserid());
                jsonObject.addProperty("sessionid", flPlayerInfo.getSessionid());
                jsonObject.addProperty("nickname", flPlayerInfo.getNickname());
                // headpic is URL-encoded here and the whole JSON is encoded again below, so after
                // the page decodes the query once, headpic is still percent-encoded.
                jsonObject.addProperty("headpic", URLEncoder.encode(LoginHelper.resolveUrlScheme(flPlayerInfo.getHeadpic())));
                String encodeUrl = URLEncoder.encode(jsonObject.toString());
                mX5WebView.loadUrl(flPlayerInfo.getGameAddress() + "?json=" + encodeUrl);
            } else {
                // List mode in the app: the presenter fetches games for this player and answers
                // through showGameList or getGameListFail.
                mPresenter = new GamePresenter2(this, this, flPlayerInfo);
                gameListAdapter = newGameListAdapter();
                mGameGridView.setAdapter(gameListAdapter);
                mPresenter.loadGameListForPlayer();
            }

        } else { // SDK
            FLUserInfo userInfo = getIntent().getParcelableExtra(FLUSERINFO);
            mPresenter = new GamePresenter2(this, this, userInfo);
            gameListAdapter = newGameListAdapter();
            gameListAdapter.addAll(new ArrayList<GameModel>());
            // The adapter is attached before login because showGameList clears and fills
            // gameListAdapter and would fail while it is null.
            mGameGridView.setAdapter(gameListAdapter);
            mPresenter.login();
        }
    }

    /**
     * Each grid cell shows the game name and loads the icon with Glide after resolveUrlScheme has
     * rewritten its URL.
     */
    private SimpleQuickAdapter<GameModel> newGameListAdapter() {
        return new SimpleQuickAdapter<GameModel>(this, R.layout.item_game) {
            @Override
            protected void convert(ViewHolder2 helper, GameModel item) {
                helper.setText2(R.id.game_name, item.getGameName());
                Glide.with(FLGameActivity.this)
                        .load(LoginHelper.resolveUrlScheme(item.getIconPic()))
                        .into((ImageView) helper.findView(R.id.game_icon));
            }
        };
    }

    /**
     * Sends an exit stat, but skips it when a presenter exists and is not logged in. App mode
     * reports uid, cid "0" and the player's game type. SDK mode reports uid and planid from the
     * cached login model. v2 is the stay in ms, e.g. joined at 10000 and closed at 75500 gives
     * "65500".
     */
    public void report() {
        if (mPresenter != null && !mPresenter.loggedIn) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap();
        params.put("sid", "fl_singlegame_exit");
        params.put("version", ServerConfig.version);
        if (flPlayerInfo != null) {
            params.put("uid", flPlayerInfo.getUserid());
            params.put("cid", "0");
            params.put("v1", flPlayerInfo.getGameType());
        } else {
            // flPlayerInfo is null only in SDK mode, where initData always sets mPresenter, so the
            // presenter can be used here.
            LoginModel loginModel = mPresenter.getCachedLoginModel();
            params.put("uid", loginModel.getUserid());
            params.put("cid", loginModel.getPlanid());
            if (!TextUtils.isEmpty(gameType)) {
                params.put("v1", gameType);
            }
        }
        params.put("v0", "Android");
        params.put("v2", String.valueOf(currentTime - joinSdkTime));
        RequestParams requestParams = new RequestParams(params);
        HttpClient2.reportStat(requestParams);
    }


    @Override
    public void showGameList(List<GameModel> gameModels) {
        // Clear then addAll replaces the whole grid instead of appending to earlier results.
        mLoadingView.setVisibility(View.GONE);
        gameListAdapter.clear();
        gameListAdapter.addAll(gameModels);
    }

    @Override
    public void getGameListFail() {
        Toast.makeText(this, "网络连接错误", Toast.LENGTH_LONG).show();
        // A failed list load closes the activity, since without the list there is nothing to show.
        finish();
    }

    /**
     * Dispatches on the appAction field; a missing or empty action is ignored.
     */
    public void onJsCallback(JSONObject json) {
        if (json == null) return;
        String subActionType = json.optString("appAction");
        if (TextUtils.isEmpty(subActionType)) return;

        if ("resLoaded".equals(subActionType)) {
            mX5WebView.setVisibility(View.VISIBLE);
        } else if ("openMic".equals(subActionType) || "closeMic".equals(subActionType)) {

        } else if ("sign".equals(subActionType)) {
            // optString returns "" for absent keys, so a sign request with missing fields still
            // gets a hash back.
            sign(json.optString("signString"), json.optString("skey"));
        } else if ("addFriend".equals(subActionType)) {

        } else if ("finishGame".equals(subActionType)) {
            finish();
        } else if ("popScene".equals(subActionType)) {
            finish();
        } else if ("createYaoQing".equals(subActionType)) {

        }
    }

    /**
     * Hashes signString, a fixed salt and skey with MD5, then returns the result to the page as
     * {"appAction":"sign","sign":...} through the same jsBridge call.
     */
    public void sign(String signString, String skey) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appAction", "sign");
        jsonObject.addProperty("sign", Md5Utils.md5Hash(signString + "YOUR_SIGN_SALT" + skey));
        String openGameBuilder = "javascript:window.miniGameJs.jsBridge('" +
                jsonObject.toString() +
                "')";
        mX5WebView.loadUrl(openGameBuilder);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; it closes the activity only while the web view is hidden,
        // i.e. while the grid is showing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (mX5WebView.getVisibility() == View.VISIBLE) {

            } else {
                close();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Closes without reporting, unlike the close button.
     */
    public void close() {
        finish();
    }

    @Override
    public void onGameReadyFinish() {
        // Keeps the overlay up for at least 1500 ms after page start: a 400 ms load waits 1100 ms
        // more, and a 2000 ms load hides it at once.
        final long loadTime = System.currentTimeMillis() - startLoadTime;
        long delayTime = 0;
        if (loadTime > 1500) {
            delayTime = 0;
         } else {
            delayTime = 1500 - loadTime;
        }
        // Posting through the view runs the hide on the UI thread, whatever thread the bridge
        // called from.
        mX5WebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(View.GONE);
            }
        }, delayTime);

    }

}
