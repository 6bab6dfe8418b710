package com.dravitro.fl.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dravitro.fl.AppHost;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J01: the program's start, from the launcher. */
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

    private static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void aNewUserIsSentToTheLoginScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        LoginActivity login = AppHost.next(LoginActivity.class);
        assertTrue(login.findViewById(com.dravitro.fl.R.id.btn_login).isShown());
    }
}
