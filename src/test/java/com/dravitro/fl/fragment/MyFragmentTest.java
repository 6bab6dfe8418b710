package com.dravitro.fl.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.LoginActivity;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.module.home.activity.HomeActivity;

import gameserver.GameServer;
import gameserver.Store;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J05: the my page's own logout, shown while the app's version is under review. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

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
    public void inReviewTheMyPageLogsOut() throws Exception {
        server.store.verifyVersion = "1.4.6";
        Store.User user = AppHost.storedSession(server);
        user.newUserRegist = "1";
        user.signedOn = LocalDate.now();
        HomeActivity home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.btn_logout) != null);
        // in review the third tab is the my page, and it has no settings entry
        AppHost.tap(home.findViewById(R.id.tab_club));
        assertTrue(home.findViewById(R.id.btn_logout).isShown());
        assertFalse(home.findViewById(R.id.rl_setting).isShown());

        AppHost.tap(home.findViewById(R.id.btn_logout));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        AppHost.next(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertNull(UserInfoPrefrence.getClientSessionID(RuntimeEnvironment.getApplication()));
    }
}
