/*
 * Checks the web game screen against a local server holding a small game package made of two
 * files, tagged with a version. The screen is opened through the router path the halls use, and
 * the test waits until the package has been fetched and its index page loaded. It then checks the
 * stored version and that a file request under the game's URL is answered from the unpacked
 * package. Last, it drives the page's JavaScript bridge by reflection: it reads the context, sends
 * a request whose reply returns through a callback stub, receives a server push and exits.
 */
package com.dravitro.fl.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.data.prefrence.SmallGamePreference;
import com.dravitro.fl.web.bridge.DWebView;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import gameserver.GameServer;
import gameserver.Store;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A web game: its package from the server, unpacked and served to the page, and the page's calls. */
@RunWith(RobolectricTestRunner.class)
public class DWebViewActivityTest {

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
    public void theGamesPackageIsFetchedUnpackedAndServedAndThePageTalksToTheServer() throws Exception {
        Store.User user = AppHost.returningSession(server);
        Store.SmallGame game = new Store.SmallGame();
        game.gameType = "s-wuziqi";
        game.version = "1.0.2";
        game.files.put("index.html", "<html>五子棋</html>");
        game.files.put("js/main.js", "start();");
        // Keyed by gameType, the same key the client uses to ask for the package.
        server.store.smallGames.put(game.gameType, game);
        AppHost.home();

        // as the halls open a web game
        String url = NetworkConfig.getSmallGameUrl(game.gameType);
        // startParams is a JSON string, and its arenaid comes back inside the page's context.
        ARouter.getInstance().build("/game/webGame")
                .withString("url", url)
                .withString("startParams", "{\"action\":\"pkcreateroom\",\"arenaid\":\"7\"}")
                .withString("gameType", game.gameType)
                .withString("gameName", "五子棋")
                .withString("gameLogo", "")
                .navigation();
        DWebViewActivity page = AppHost.next(DWebViewActivity.class);
        DWebView webView = page.findViewById(R.id.webview);
        WebView view = (WebView) webView.getView();
        // The page only loads once the package is downloaded and unpacked, so the test polls the
        // view's last loaded URL, which must be the base URL plus "/index.html".
        AppHost.waitFor(() -> (url + "/index.html").equals(shadowOf(view).getLastLoadedUrl()));
        assertEquals("1.0.2", SmallGamePreference.getGameVersion(game.gameType));
        // the page's files come from the unpacked package
        WebResourceResponse local = webView.getWebViewClient().shouldInterceptRequest(webView, url + "/js/main.js?v=2");
        assertEquals("start();", read(local.getData()));

        // the page asks for the user and its start, and sends a command
        Object bridge = shadowOf(view).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // Lets reflection invoke call even when the object's class is not public.
        call.setAccessible(true);
        // The reply is a JSON string whose "data" field is itself a JSON string, which is why it
        // is parsed twice.
        JSONObject context = new JSONObject(new JSONObject((String) call.invoke(bridge, "getContext", "{\"data\":null}")).getString("data"));
        assertEquals(user.userid, context.getString("userid"));
        assertEquals("7", context.getJSONObject("startParams").getString("arenaid"));
        // "_dscbstub" names the callback, so the reply comes back later as evaluated script that
        // begins with "try{cb1(".
        call.invoke(bridge, "request", "{\"data\":{\"method\":\"querygametype\",\"params\":\"inviteCode=1\"},\"_dscbstub\":\"cb1\"}");
        AppHost.waitFor(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).startsWith("try{cb1("));
        // The result is embedded in the script as escaped JSON, so the quotes around code appear
        // with backslashes.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\\\"code\\\":100"));

        // a server push reaches the page
        server.push(user.userid, "{\"cmd\":\"move\",\"x\":3}");
        // The server pushes to this user's connection, and the page receives it through script
        // calling onServerPush.
        AppHost.waitFor(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("onServerPush"));

        // the page closes the game
        call.invoke(bridge, "exit", "{\"data\":null}");
        AppHost.waitFor(page::isFinishing);
    }

    /**
     * Copies the stream into memory 1024 bytes at a time and decodes the whole as UTF-8, so
     * multibyte characters split across reads stay intact.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // The loop ends at end of stream, when read returns -1, and also on a read that returns 0
        // bytes.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
