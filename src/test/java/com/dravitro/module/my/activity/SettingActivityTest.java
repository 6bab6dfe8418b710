/*
 * Drives the settings logout flow end to end against a GameServer started before each test and
 * stopped after it. A returning session opens the home screen, the "my" tab leads to the settings
 * screen, and the logout button there raises a confirmation dialog. Cancelling must leave the
 * stored user id unchanged. Confirming must open the login screen, finish the settings screen, and
 * clear the stored user id, the client session id and LoginManager's current user. It must also
 * stop NettyService.
 */
package com.dravitro.module.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.LoginActivity;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.nettylib.NettyService;

import gameserver.GameServer;
import gameserver.Store;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Logging out from the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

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
    public void loggingOutFromTheSettingsLeadsBackToTheLoginScreen() throws Exception {
        Store.User user = AppHost.returningSession(server);
        HomeActivity home = AppHost.home();
        // The home activity's views may not exist yet right after it opens, so the test polls
        // until the settings row can be found; without the wait the findViewById calls below could
        // return null.
        AppHost.waitFor(() -> home.findViewById(R.id.rl_setting) != null);
        // the my page logs out through its settings
        AppHost.tap(home.findViewById(R.id.tab_my));
        // The home screen has a logout button in its layout, but it is not shown on the "my" page.
        assertFalse(home.findViewById(R.id.btn_logout).isShown());
        AppHost.tap(home.findViewById(R.id.rl_setting));
        SettingActivity setting = AppHost.next(SettingActivity.class);

        // cancelled: still logged in
        AppHost.tap(setting.findViewById(R.id.btn_logout));
        // ShadowDialog only hands back the most recently created dialog, so it has to be read
        // right after the tap that opened it.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        Context app = RuntimeEnvironment.getApplication();
        // The user id that the returning session stored in preferences must still be there after a
        // cancel.
        assertEquals(user.userid, UserInfoPrefrence.getUserID(app));

        AppHost.tap(setting.findViewById(R.id.btn_logout));
        // The second tap opens a new dialog, and the cast checks that the confirmation is a
        // CommonDialog.
        CommonDialog confirm = (CommonDialog) ShadowDialog.getLatestDialog();
        AppHost.tap(confirm.findViewById(R.id.tv_ok));
        AppHost.next(LoginActivity.class);
        assertTrue(setting.isFinishing());
        assertNull(UserInfoPrefrence.getUserID(app));
        assertNull(UserInfoPrefrence.getClientSessionID(app));
        assertNull(LoginManager.getInstance().getCurUserInfo());
        // Robolectric records stopService calls in order, so this reads the first one made during
        // the test, and it must name NettyService.
        assertEquals(NettyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
