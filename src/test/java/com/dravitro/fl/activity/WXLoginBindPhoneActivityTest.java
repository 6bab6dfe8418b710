/*
 * Opens the bind-phone screen directly with a bind session the local server knows, then checks the
 * toast for each incomplete form: nothing filled in, no phone number for a code request, and a
 * number too short. It then sends a full number with a wrong code, and checks both the error toast
 * and that the server created no user for that number.
 */
package com.dravitro.fl.activity;

import static com.dravitro.fl.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The phone binding after a WeChat login: the field checks and a wrong code. */
@RunWith(RobolectricTestRunner.class)
public class WXLoginBindPhoneActivityTest {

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
    public void theFieldsAndTheCodeAreChecked() throws Exception {
        // the session queryLoginBindStatus_s handed out for a WeChat account without a phone
        server.store.wxInfoSessions.put("wxsession", "wx_newaccount");
        // Built by Robolectric rather than reached through a login; the session is passed as the
        // wxBindSession extra.
        WXLoginBindPhoneActivity bind = Robolectric.buildActivity(WXLoginBindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXLoginBindPhoneActivity.class)
                        .putExtra("wxBindSession", "wxsession")).setup().get();
        // Waits until the window is attached, so that taps reach views that can handle them.
        AppHost.waitFor(bind.getWindow().getDecorView()::isAttachedToWindow);

        AppHost.tap(bind.findViewById(R.id.btn_bind));
        assertEquals("请填写手机号和验证码", ShadowToast.getTextOfLatestToast());
        AppHost.tap(bind.findViewById(R.id.btn_getVcode));
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_phone, "1380000");
        AppHost.tap(bind.findViewById(R.id.btn_getVcode));
        // Seven digits pass the empty-field check but fail the validity check.
        assertEquals("请填写有效的手机号码", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.et_phone, "13800000004");
        type(bind, R.id.et_vcode, "0000");
        AppHost.tap(bind.findViewById(R.id.btn_bind));
        AppHost.startServicesWhenAsked();
        LoginActivityTest.toast("验证码错误");
        // The wrong code stops the binding, so no account holds the number.
        assertNull(server.store.userByPhone("13800000004"));
    }
}
