/*
 * Exercises the client's long-connection protocol against an in-process GameServer, whose gate
 * address is handed to NetworkConfig before each test. Tests connect, follow connection statuses
 * through a ConnectionManager listener, and send Requests whose replies land in Reply objects.
 * Replies come from socket threads and are posted to the main looper, so every wait polls while
 * idling the Robolectric main looper. The tests cover the key exchange that gates requests,
 * matching replies to their own listeners, the reply timeout, holding requests until login,
 * session re-login after a dropped connection, and routing of server pushes. NettyClient and the
 * managers are singletons, so tearDown unregisters every listener and shuts the client down.
 */
package com.dravitro.nettylib.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.response.LoginResponse;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.google.gson.JsonObject;

import gameserver.GameServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The long-connection protocol, through NettyClient, against the game-server stand-in in-process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NettyClientTest {

    /**
     * The server accepts code "1234" for this number and rejects "0000" with an error message.
     */
    private static final String PHONE = "13800000001";

    private GameServer server;
    /**
     * Every status the ConnectionManager reports, in order, so a test can assert an exact
     * sequence.
     */
    private final List<Integer> statuses = new ArrayList<>();
    /**
     * The listener is kept in a field because a second method reference would be a different
     * object, and unregisterListener needs the same instance that was registered.
     */
    private final ConnectionManager.ConnectionListener statusListener = statuses::add;

    /** What a ResponseListener got, and whether on the main thread. */
    private static class Reply implements ResponseListener {
        String data;
        Integer failCode;
        boolean onMainThread;

        @Override
        public void onSuccess(String data) {
            this.data = data;
            // The thread is recorded at callback time, and the first test requires every reply to
            // be delivered on the main looper.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFail(int code) {
            failCode = code;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0, 0);
        // The gate address must be set before connect(); the port is read back from the server
        // rather than fixed.
        NetworkConfig.setGateList(new String[]{"127.0.0.1:" + server.gatePort()});
        NettyClient.getInstance().setContext(RuntimeEnvironment.getApplication());
        ConnectionManager.getInstance().registerListener(statusListener);
    }

    @After
    public void tearDown() {
        ConnectionManager.getInstance().unregisterListener(statusListener);
        // This clears the IM listener that the reconnect test installs, so it cannot outlive that
        // test.
        NettyClient.getInstance().registerIMListener(null);
        NettyClient.getInstance().shutDown();
        server.stop();
    }

    @Test
    public void keyExchangeOpensEncryptedFramesWhoseRepliesReachTheirOwnListenersOnTheMainThread() throws Exception {
        NettyClient.getInstance().connect();
        waitFor(() -> statuses.contains(1));
        // before the key exchange the gate refuses requests
        Reply early = send("phonecodelogin", PHONE, "1234");
        waitFor(() -> early.data != null);
        // The refusal arrives through onSuccess as a normal reply with code 0, not through onFail.
        assertEquals(0, json(early.data).getInt("code"));

        Reply key = new Reply();
        NettyClient.getInstance().sendAESKey(key, "test");
        waitFor(() -> key.data != null);
        // A code of 1 in the key reply is what the tests take as the end of the exchange; the
        // requests below rely on it.
        assertEquals(1, json(key.data).getInt("code"));

        // two requests in flight: each reply comes back to its own listener
        Reply wrong = send("phonecodelogin", PHONE, "0000");
        Reply right = send("phonecodelogin", PHONE, "1234");
        waitFor(() -> wrong.data != null && right.data != null);
        assertEquals(0, json(wrong.data).getInt("code"));
        // errorMsg comes URL-encoded in the reply, so it is decoded as UTF-8 before comparing.
        assertEquals("验证码错误", URLDecoder.decode(json(wrong.data).getString("errorMsg"), "UTF-8"));
        assertEquals(1, json(right.data).getInt("code"));
        assertNotNull(json(right.data).getJSONObject("profile").getString("userid"));
        assertTrue(early.onMainThread && key.onMainThread && wrong.onMainThread && right.onMainThread);
    }

    @Test
    public void aRequestWithoutReplyFailsWithStatus4AfterTheTimeout() throws Exception {
        // A bound ServerSocket lets the operating system complete the TCP connection, but nothing
        // ever reads or answers. The client therefore connects and reaches status 1 but never gets
        // a reply.
        try (ServerSocket silentGate = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            NetworkConfig.setGateList(new String[]{"127.0.0.1:" + silentGate.getLocalPort()});
            NettyClient.getInstance().connect();
            waitFor(() -> statuses.contains(1));
            Reply login = send("phonecodelogin", PHONE, "1234");
            // idleFor advances the main looper's clock. There is no failure after 9 s, but one has
            // arrived by 11 s, so the timeout falls between 9 and 11 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            assertNull(login.failCode);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(Integer.valueOf(4), login.failCode);
            // The timeout is also reported as status 4 to the connection listeners.
            assertTrue(statuses.contains(4));
        }
    }

    @Test
    public void requestsBeforeLoginWaitAndAreResentAfterLogin() throws Exception {
        connectAndExchangeKey();
        Reply balance = send("querybalance", new HashMap<String, Object>());
        // not sent yet: the gate would have answered "请先登录" at once
        waitMillis(300);
        // Neither a reply nor a failure arrived, so the request is being held rather than sent.
        assertNull(balance.data);
        assertNull(balance.failCode);

        // login() calls RequestManager.resend(), which releases the held request.
        login();
        waitFor(() -> balance.data != null);
        assertEquals(1, json(balance.data).getInt("code"));
        assertEquals(1000, json(balance.data).getJSONObject("balanceMap").getJSONObject("M1").getInt("value"));
    }

    @Test
    public void afterReconnectTheClientLogsInWithTheStoredSession() throws Exception {
        connectAndExchangeKey();
        LoginResponse user = login();
        // These two values are saved as the app would after a login; the session login after a
        // reconnect depends on them.
        UserInfoPrefrence.saveUserID(RuntimeEnvironment.getApplication(), user.userInfo.userid);
        UserInfoPrefrence.saveClientSessionID(RuntimeEnvironment.getApplication(), user.sessionid);
        // One-element arrays let the anonymous listener and the lambda write results that the test
        // reads afterwards.
        String[] session = new String[1];
        SessionLoginManager.SessionLoginListener sessionListener = new SessionLoginManager.SessionLoginListener() {
            @Override
            public void onSessionLoginSuccess(String loginSuccessMsg) {
                session[0] = loginSuccessMsg;
            }

            @Override
            public void onSessionLoginFailed(int errCode) {
                session[0] = "failed " + errCode;
            }
        };
        SessionLoginManager.getInstance().registerListener(sessionListener);
        LoginResponse[] im = new LoginResponse[1];
        NettyClient.getInstance().registerIMListener(response -> im[0] = response);
        try {
            // The list is cleared so the sequence asserted below starts at the dropped connection.
            statuses.clear();
            server.closeConnections();
            waitFor(() -> statuses.contains(3));
            // made while reconnecting: sent once the session login is through
            Reply balance = send("querybalance", new HashMap<String, Object>());
            // This advances the looper's clock by 2 s so that delayed reconnect work on the main
            // looper comes due. waitFor's idle() only runs tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor(() -> session[0] != null && balance.data != null);

            assertEquals(1, json(session[0]).getInt("code"));
            assertEquals(user.userInfo.userid, im[0].userInfo.userid);
            assertEquals(1, json(balance.data).getInt("code"));
            // The exact list is compared, so any extra, missing or reordered status after the drop
            // fails the test.
            assertEquals(Arrays.asList(3, 1, 6, 8, 9), statuses);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this listener on the
            // shared SessionLoginManager.
            SessionLoginManager.getInstance().unregisterListener(sessionListener);
        }
    }

    @Test
    public void pushesWithRespInfoGoToNotifyListenersAndOthersToGameListeners() throws Exception {
        connectAndExchangeKey();
        String userid = login().userInfo.userid;
        List<String> notified = new ArrayList<>();
        List<String> game = new ArrayList<>();
        List<String> smallGame = new ArrayList<>();
        // The listeners are kept in locals so the same instances can be unregistered in the
        // finally block.
        NotifyMessageListener notifyListener = notified::add;
        GameMessageListener gameListener = game::add;
        SmallGameMessageListener smallGameListener = smallGame::add;
        MessageManager.getInstance().registerListener(notifyListener);
        MessageManager.getInstance().registerListener(gameListener);
        MessageManager.getInstance().registerListener(smallGameListener);
        try {
            JsonObject invite = new JsonObject();
            invite.addProperty("type", "902");
            // The JSON object sent through notify reaches the notify listener as a string; its
            // respInfo field holds that object, with type "902".
            server.notify(userid, invite);
            // A raw push without respInfo goes unchanged to both the game and the small-game
            // listener.
            server.push(userid, "{\"cmd\":\"roomMsg\"}");
            waitFor(() -> notified.size() == 1 && game.size() == 1 && smallGame.size() == 1);

            assertEquals("902", new JSONObject(json(notified.get(0)).getString("respInfo")).getString("type"));
            assertEquals("{\"cmd\":\"roomMsg\"}", game.get(0));
            assertEquals("{\"cmd\":\"roomMsg\"}", smallGame.get(0));
        } finally {
            MessageManager.getInstance().unregisterListener(notifyListener);
            MessageManager.getInstance().unregisterListener(gameListener);
            MessageManager.getInstance().unregisterListener(smallGameListener);
            // GameBridge may unregister a listener it never set
            MessageManager.getInstance().unregisterListener((GameMessageListener) null);
        }
    }

    /**
     * Tests that log in need a connection and a finished key exchange first, because the gate
     * refuses requests before that.
     */
    private void connectAndExchangeKey() throws Exception {
        NettyClient.getInstance().connect();
        waitFor(() -> statuses.contains(1));
        Reply key = new Reply();
        NettyClient.getInstance().sendAESKey(key, "test");
        waitFor(() -> key.data != null);
        assertEquals(1, json(key.data).getInt("code"));
    }

    /** Phone-code login, then what LoginManager.setLoginStatus(LOGIN_SUCCESS) does. */
    private LoginResponse login() throws Exception {
        Reply login = send("phonecodelogin", PHONE, "1234");
        waitFor(() -> login.data != null);
        // The reply is parsed with Gson into the same LoginResponse type the app uses, so the
        // tests can read the user id and session id.
        LoginResponse response = new com.google.gson.Gson().fromJson(login.data, LoginResponse.class);
        assertEquals(1, response.code);
        // These two calls copy what the app does on a successful login; resend() is what releases
        // the requests held earlier.
        NettyClient.getInstance().setStartHeartBeat(true);
        RequestManager.getInstance().resend();
        return response;
    }

    private static Reply send(String cmd, String phoneNo, String phoneCode) {
        Map<String, String> params = new HashMap<>();
        params.put("version", "1.4.6");
        params.put("phoneNo", phoneNo);
        params.put("phoneCode", phoneCode);
        return send(cmd, params);
    }

    private static Reply send(String cmd, Map<String, ?> params) {
        Reply reply = new Reply();
        // Each call creates a new Reply, so concurrent requests never share a listener.
        NettyClient.getInstance().sendMessage(new Request(cmd, params, reply, "test"));
        return reply;
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /** Runs the main looper until the condition holds (replies come from the socket threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 5 s of wall-clock time; when it passes, the assertion inside the loop fails
        // with "timed out".
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle() runs what the socket threads have posted so far, and the sleep gives those
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Idles for a fixed wall-clock time with no condition, which is used to show that something
     * did not happen within that time.
     */
    private static void waitMillis(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
