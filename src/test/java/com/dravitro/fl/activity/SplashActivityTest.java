/*
 * Starts the app from its launcher entry against a local game server and follows where each start
 * leads. A new user goes to login and a stored session goes to home. A session the server has
 * since replaced goes back to login, and a user still in a game room goes back into the game. When
 * nothing listens on the HTTP port, the splash shows a retry prompt. The version test reruns the
 * start through versionCheck, which seeds the last version outside review and returns the upgrade
 * dialog if one shows; the splash field keeps the last splash started, so the test can see it
 * finish.
 */
package com.dravitro.fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.ui.dialog.UpgradeDialog;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.web.DWebViewActivity;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.nettylib.constant.NetworkConfig;

import gameserver.GameServer;
import gameserver.Store;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The program's start, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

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
    public void aNewUserIsSentToTheLoginScreen() throws Exception {
        AppHost.launch();
        LoginActivity login = AppHost.next(LoginActivity.class);
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void aStoredSessionLogsInToTheHomeScreen() throws Exception {
        Store.User user = AppHost.storedSession(server);
        HomeActivity home = AppHost.home();
        assertEquals(user.userid, LoginManager.getInstance().getCurUserInfo().userid);
        AppHost.waitFor(() -> home.findViewById(R.id.user_name) != null);
        assertEquals(user.nickName, ((TextView) home.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void aSessionTheServerNoLongerTakesLeadsToTheLoginScreen() throws Exception {
        Store.User user = AppHost.storedSession(server);
        // a login on another phone gave the user a new session
        server.store.newSession(user);
        AppHost.launch();
        AppHost.startServicesWhenAsked();
        AppHost.next(LoginActivity.class);
    }

    @Test
    public void aLoginThatNamesAGamingRoomGoesBackIntoTheGame() throws Exception {
        Store.User user = AppHost.storedSession(server);
        // a native game room
        user.gamingRoom = room("majiang", "300001", "1", "1");
        AppHost.launch();
        AppHost.startServicesWhenAsked();
        AppHost.started(CocosActivity.class);
        assertTrue(GameBridge.getGameUrl().contains("\"roomid\":\"300001\""));

        // a web game room: the home screen, then the game's page over it
        user.gamingRoom = room("ddz", "300002", "3", "2");
        AppHost.launch();
        AppHost.startServicesWhenAsked();
        AppHost.started(HomeActivity.class);
        Intent web = AppHost.started(DWebViewActivity.class);
        assertTrue(web.getStringExtra("startParams").contains("300002"));
    }

    @Test
    public void theVersionCheckOffersOrForcesAnUpgradeOrEntersReview() throws Exception {
        // the server reviews this very version (1.4.6): review mode, and on to login
        server.store.verifyVersion = "1.4.6";
        // Null means no dialog showed and the start went straight on to login.
        assertNull(versionCheck());
        assertTrue(LoginManager.isShenhe());

        // a newer version can be declined: it is then ignored
        server.store.verifyVersion = "";
        server.store.newestVersion = "1.4.7";
        UpgradeDialog optional = versionCheck();
        assertTrue(optional.findViewById(R.id.btn_cancel).isShown());
        // The release notes appear after the dialog is already showing, so the text is polled.
        AppHost.waitFor(() -> "1.修复已知问题\n2.优化游戏体验".equals(
                ((TextView) optional.findViewById(R.id.tv_content)).getText().toString()));
        optional.findViewById(R.id.btn_cancel).performClick();
        AppHost.next(LoginActivity.class);
        // Declining the upgrade is remembered, so the same check now goes straight to login.
        assertNull(versionCheck());

        // below the lowest version there is no way on but the upgrade: the package is downloaded and installed
        server.store.lowestVersion = "1.4.7";
        UpgradeDialog forced = versionCheck();
        assertFalse(forced.findViewById(R.id.btn_cancel).isShown());
        // Granting the storage write permission up front keeps the download from stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        forced.findViewById(R.id.btn_confirm).performClick();
        // A one-slot array lets the lambda hand back the install intent it found.
        Intent[] install = new Intent[1];
        AppHost.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast())
                && (install[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The splash finishes once it has handed off the install; splash is the field the last
        // versionCheck set.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void whenTheServerCannotBeReachedTheSplashOffersARetry() throws Exception {
        int port = NetworkConfig.HTTP_PORT;
        // Binding port 0 gets a free port, and the socket is closed at once, so nothing listens
        // where the app now connects.
        try (ServerSocket free = new ServerSocket(0)) {
            NetworkConfig.HTTP_PORT = free.getLocalPort();
        }
        SplashActivity splash = AppHost.launch();
        AppHost.waitFor(() -> splash.findViewById(R.id.retry).isShown());
        assertEquals("网络连接错误，请重试", ((TextView) splash.findViewById(R.id.tip_text)).getText().toString());

        // Restores the real port before the retry; the port is a static field, so leaving it
        // changed would affect later tests.
        NetworkConfig.HTTP_PORT = port;
        AppHost.tap(splash.findViewById(R.id.retry));
        assertFalse(splash.findViewById(R.id.tip_layout).isShown());
        AppHost.next(LoginActivity.class);
    }

    /**
     * Set by each versionCheck call to the splash that call launched.
     */
    private SplashActivity splash;

    /** Starts the app as just updated from 1.4.5 (so the version is checked); the dialog it shows, or null when it went on to login. */
    private UpgradeDialog versionCheck() throws Exception {
        PreferencesUtil.putString("LAST_NOT_SHENHE_VERSION", "1.4.5");
        splash = AppHost.launch();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Waits until either a dialog shows or some activity has been started; peeking does not
        // take the intent, so AppHost.next can still claim the login screen.
        AppHost.waitFor(() -> upgradeDialog() != null || app.peekNextStartedActivity() != null);
        if (upgradeDialog() != null) {
            return upgradeDialog();
        }
        AppHost.next(LoginActivity.class);
        return null;
    }

    private static UpgradeDialog upgradeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing UpgradeDialog counts, so a dismissed one left over from an earlier start
        // is not returned.
        return dialog instanceof UpgradeDialog && dialog.isShowing() ? (UpgradeDialog) dialog : null;
    }

    private static Store.GamingRoom room(String gameType, String roomid, String roomType, String gameCategory) {
        Store.GamingRoom room = new Store.GamingRoom();
        room.gameType = gameType;
        room.roomid = roomid;
        // Every room built here uses server 1.
        room.serverid = "1";
        room.roomType = roomType;
        room.gameCategory = gameCategory;
        return room;
    }
}
