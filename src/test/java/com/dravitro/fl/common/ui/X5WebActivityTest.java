package com.dravitro.fl.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.common.widget.X5WebView;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.message.ui.ChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import gameserver.GameServer;
import gameserver.Store;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A mini game's page and the flq://minigame actions it sends. */
@RunWith(RobolectricTestRunner.class)
public class X5WebActivityTest {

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
    public void thePagesActionsShowItInviteAFriendAndLeaveForTheChat() throws Exception {
        Store.User user = AppHost.returningSession(server);
        Store.User friend = server.store.newUser();
        Store.GameType game = new Store.GameType("s-wuziqi", "五子棋");
        // The invitation's gameName comes from this registered entry.
        game.gameCategory = "2";
        server.store.gameTypes.add(game);
        HomeActivity home = AppHost.home();

        // as a mini game's quick start opens it
        Intent intent = new Intent(home, X5WebActivity.class);
        intent.putExtra("url", "http://127.0.0.1/wuziqi/index.html");
        intent.putExtra("appAction", "pipei");
        home.startActivity(intent);
        X5WebActivity page = AppHost.next(X5WebActivity.class);
        // The web view is the first child of root_view.
        X5WebView webView = (X5WebView) ((ViewGroup) page.findViewById(R.id.root_view)).getChildAt(0);
        // The given URL gets a json query appended before it is loaded.
        assertTrue(webView.getUrl(), webView.getUrl().startsWith("http://127.0.0.1/wuziqi/index.html?json="));
        assertEquals(View.INVISIBLE, webView.getVisibility());

        action(webView, "{\"appAction\":\"resLoaded\"}");
        assertEquals(View.VISIBLE, webView.getVisibility());

        // an invitation to a friend: the game's config from the server, in an IM message
        action(webView, "{\"appAction\":\"createYaoQing\",\"gameType\":\"s-wuziqi\",\"yaoQingCode\":\"778899\",\"notifyUserid\":\"" + friend.userid + "\"}");
        String[] sent = new String[1];
        // A one-slot array lets the lambda keep the message it read; the wait repeats until one is
        // found.
        AppHost.waitFor(() -> (sent[0] = invitation(friend.userid)) != null);
        assertTrue(sent[0], sent[0].contains("\"gameName\":\"五子棋\"") && sent[0].contains("778899"));

        // the game over: the chat with the other player
        action(webView, "{\"appAction\":\"finishGame\",\"playUserid\":\"" + friend.userid + "\"}");
        assertEquals(friend.userid, AppHost.started(ChatActivity.class).getStringExtra("identify"));
        assertTrue(page.isFinishing());
    }

    /** The page navigates to flq://minigame?json=... */
    private static void action(X5WebView webView, String json) throws Exception {
        // The JSON is URL-encoded in UTF-8 so quotes and braces survive in the query, and it is
        // handed straight to shouldOverrideUrlLoading.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "flq://minigame?json=" + URLEncoder.encode(json, "utf-8"));
        AppHost.waitFor(() -> true);
    }

    /** The custom element of the last message to the user, as the IM answered the last ask; null when none. */
    private String invitation(String userid) {
        // Asks for the single latest local message of the C2C conversation with userid.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, userid).getLocalMessage(1, null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> list) {
                        lastMessages = list;
                    }
                });
        // Null when the list is empty or its first element is not custom; otherwise the element's
        // bytes as text in the default charset.
        return lastMessages.isEmpty() || !(lastMessages.get(0).getElement(0) instanceof TIMCustomElem) ? null
                : new String(((TIMCustomElem) lastMessages.get(0).getElement(0)).getData());
    }

    /**
     * Starts empty, so a lookup before any answer gives null; onError leaves the previous list in
     * place.
     */
    private List<TIMMessage> lastMessages = new ArrayList<>();
}
