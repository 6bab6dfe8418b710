/*
 * Opens a single web game from a one-entry game list and drives the page bridge both ways. The
 * test builds the game entry, taps it in the list, and then reads the URLs that FLGameActivity
 * loads into the underlying WebView through Robolectric's shadow. It checks the loading card with
 * the game's name, the onShow call to the page, and the answer to a sign request. It also checks
 * that resLoaded on the page's SDK object hides the loading view and that exit finishes the
 * activity.
 */
package com.dravitro.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.MoreGameDetailActivity;
import com.dravitro.fl.response.model.GameHall;
import com.dravitro.module.game.activity.RankListActivityTest;
import com.dravitro.sdk.ui.widget.X5WebView;

import gameserver.GameServer;
import gameserver.Store;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A single-player web game (FLGameActivity) opened from the game list, and its page's calls. */
@RunWith(RobolectricTestRunner.class)
public class FLGameActivityTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theGameLoadsWithTheUserAndAnswersThePagesSignRequest() throws Exception {
        Store.User user = AppHost.returningSession(server);
        ArrayList<GameHall.GamesEntity> games = new ArrayList<>();
        GameHall.GamesEntity jump = new GameHall.GamesEntity();
        jump.gameType = "jump";
        jump.gameName = "跳一跳";
        jump.gameAddress = "http://127.0.0.1/jump/index.html";
        games.add(jump);
        MoreGameDetailActivity.startActivity(AppHost.home(), games, null, true);
        MoreGameDetailActivity list = AppHost.next(MoreGameDetailActivity.class);
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // The list fills its RecyclerView asynchronously, so the test waits for the single child
        // before tapping it.
        AppHost.waitFor(() -> grid.getChildCount() == 1);
        AppHost.tap(grid.getChildAt(0));

        FLGameActivity game = AppHost.next(FLGameActivity.class);
        X5WebView webView = game.findViewById(R.id.game_webView);
        // The shadow is on the WebView that X5WebView returns from getView(), so that is where
        // loaded URLs are read.
        WebView view = (WebView) webView.getView();
        // the game's card while it loads; shown, the page hears so
        assertTrue(RankListActivityTest.texts(game.findViewById(R.id.loading_view)).contains("跳一跳"));
        // Comparing with the last loaded URL also shows that no other URL was loaded after the
        // onShow call.
        assertEquals("javascript:window.miniGameJs.jsBridge('{\"action\":\"onShow\"}')", shadowOf(view).getLastLoadedUrl());

        // the page asks for a signature: it comes back as a call the page can run
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "flq://minigame?json="
                + URLEncoder.encode("{\"appAction\":\"sign\",\"signString\":\"score=10\",\"skey\":\"k1\"}", "utf-8"));
        String sign = shadowOf(view).getLastLoadedUrl();
        // The signature's value is not fixed by the test; it must be 32 lowercase hex digits
        // inside the reply JSON. The URL is passed as the message so a failure shows what was
        // loaded.
        assertTrue(sign, sign.matches("javascript:window\\.miniGameJs\\.jsBridge\\('\\{\"appAction\":\"sign\",\"sign\":\"[0-9a-f]{32}\"}'\\)"));

        // the page is ready, then leaves through the SDK object
        Object sdk = shadowOf(view).getJavascriptInterface("FLGameSdk");
        sdk.getClass().getMethod("resLoaded").invoke(sdk);
        // Hiding the loading view may happen after resLoaded returns, so the test polls for it.
        AppHost.waitFor(() -> game.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        Method exit = sdk.getClass().getMethod("exit");
        exit.invoke(sdk);
        AppHost.waitFor(game::isFinishing);
    }
}
