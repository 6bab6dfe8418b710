/*
 * Tests the bind-phone screen against a game server started and stopped around each test: a stored
 * session binds a number after asking for a code, and a bind with only the phone filled in is
 * refused with a toast.
 */
package com.dravitro.fl.activity;

import static com.dravitro.fl.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;

import gameserver.GameServer;
import gameserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A logged-in user binds a phone; nothing in the app opens this screen, so it starts by its Intent. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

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
    public void aLoggedInUserBindsAPhone() throws Exception {
        // The user whose session is stored is the same server record read in the last assertion,
        // so the bind has to reach the server to pass.
        Store.User user = AppHost.storedSession(server);
        BindPhoneActivity.startActivity(AppHost.home());
        BindPhoneActivity bind = AppHost.next(BindPhoneActivity.class);

        type(bind, R.id.et_phone, "13900000001");
        AppHost.tap(bind.findViewById(R.id.btn_getVcode));
        LoginActivityTest.toast("发送验证码成功");
        // The code typed is the one the server's store accepts, Store.PHONE_CODE.
        type(bind, R.id.et_vcode, Store.PHONE_CODE);
        AppHost.tap(bind.findViewById(R.id.btn_bind));
        LoginActivityTest.toast("绑定成功");
        assertTrue(bind.isFinishing());
        // Both the toast and the screen closing are checked before the store, so a bind that
        // failed on the server would stop the test earlier.
        assertEquals("13900000001", user.phoneNo);
    }

    @Test
    public void bothFieldsAreNeeded() throws Exception {
        // Built straight from its class with no session; the missing code is what the check
        // rejects, and the toast is expected right after the tap.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.et_phone, "13900000001");
        AppHost.tap(bind.findViewById(R.id.btn_bind));
        assertEquals("请填写手机号和验证码", ShadowToast.getTextOfLatestToast());
    }
}
