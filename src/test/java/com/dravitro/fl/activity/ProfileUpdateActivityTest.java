/*
 * Drives the profile form against a local game server that is started fresh for each test and
 * stopped after it, with a stored session already in place. The one test taps the finish button
 * with each required field left empty in turn and checks the toast each time. It then fills in a
 * picture, a nickname and a birthday, sends an invite code the server rejects, and taps the title
 * bar's back text. It ends by checking that the login screen follows and that the stored client
 * session ID is gone.
 */
package com.dravitro.fl.activity;

import static com.dravitro.fl.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.preference.UserInfoPrefrence;

import gameserver.GameServer;
import gameserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile form after a WeChat login: what it asks for before sending, the server's answer to a bad invite code, and backing out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileUpdateActivityTest {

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
    public void theFormIsCheckedAndBackingOutLogsOut() throws Exception {
        // The user is the server's own store entry, so its birth field shows whether the server
        // took the profile; it must stay null because the invite code was rejected.
        Store.User user = AppHost.storedSession(server);
        ProfileUpdateActivity.startActivity(AppHost.home(), null);
        ProfileUpdateActivity profile = AppHost.next(ProfileUpdateActivity.class);

        AppHost.tap(profile.findViewById(R.id.btn_finish));
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        LoginActivityTest.pickPicture(profile);
        // Clears the nickname so that, with the picture now set, the nickname check is the next
        // one to fail.
        type(profile, R.id.et_nickname, "");
        AppHost.tap(profile.findViewById(R.id.btn_finish));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.et_nickname, "小红");
        AppHost.tap(profile.findViewById(R.id.btn_finish));
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        // the picker cancelled, a tap on the field opens it again
        assertTrue(profile.findViewById(R.id.et_birthday).requestFocus());
        AlertDialog cancelled = (AlertDialog) ShadowDialog.getLatestDialog();
        AppHost.tap(cancelled.getButton(DialogInterface.BUTTON_NEGATIVE));
        AppHost.tap(profile.findViewById(R.id.et_birthday));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame("the picker opens again", cancelled, picker);
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        type(profile, R.id.et_invitecode, "99999");
        AppHost.tap(profile.findViewById(R.id.btn_finish));
        LoginActivityTest.toast("邀请码无效");
        assertNull(user.birth);

        // the title bar's back button logs out
        AppHost.tap(profile.findViewById(R.id.left_text));
        AppHost.next(LoginActivity.class);
        // Backing out has to drop the stored client session ID as well, not only show the login
        // screen.
        assertNull(UserInfoPrefrence.getClientSessionID(RuntimeEnvironment.getApplication()));
    }
}
