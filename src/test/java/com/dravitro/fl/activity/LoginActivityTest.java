/*
 * Covers login from a cold launch: the phone-code path, the field checks made before any request,
 * a rejected code, and WeChat login for both a new account and an already bound one. WeChat's side
 * is played by an activity under the WeChat SDK package whose CODE becomes the account's WeChat
 * id. Each outcome is checked both on screen and in the server's store, usually by finding the
 * user by phone. The helpers are package-visible statics, so other tests in the package can reuse
 * the profile steps and the toast wait.
 */
package com.dravitro.fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.common.ui.dialog.ProtocolDialog;
import com.dravitro.fl.data.event.WXLoginEvent;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.wxapi.WXEntryActivity;
import com.dravitro.module.home.activity.HomeActivity;

import gameserver.GameServer;
import gameserver.Store;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone login and WeChat login, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** A user without a session starts the app, which sends him to the login screen; he agrees to the terms. */
    private static LoginActivity openLogin() throws Exception {
        // The launch has no session, so the next screen is the login.
        AppHost.launch();
        LoginActivity login = AppHost.next(LoginActivity.class);
        // The terms box is ticked first; without it, tapping login only shows the terms toast.
        AppHost.tap(login.findViewById(R.id.cb_protocal));
        return login;
    }

    /**
     * Sets the text directly, and setText fires the field's text watchers as typing would.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void toast(String text) throws InterruptedException {
        // showedToast matches any toast shown so far rather than only the latest, so a later toast
        // cannot hide the expected one.
        AppHost.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** WeChat login: the app asks WeChat, WeChat answers with a code, the app's WXEntryActivity hands it to the login screen. */
    private static void weChatLogin(LoginActivity login) throws Exception {
        AppHost.tap(login.findViewById(R.id.btn_wechat));
        // The app's entry screen opens, then the WeChat-side activity, then the app's entry again
        // carrying the answer, in that order.
        AppHost.next(WXEntryActivity.class);
        AppHost.next(com.tencent.mm.plugin.base.stub.WXEntryActivity.class);
        AppHost.next(WXEntryActivity.class);
    }

    @Test
    public void aUserLogsInWithAPhoneCode() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "13800000001");
        AppHost.tap(login.findViewById(R.id.btn_getVcode));
        toast("发送验证码成功");
        // Store.PHONE_CODE is the code the server's store accepts.
        type(login, R.id.et_vcode, Store.PHONE_CODE);
        AppHost.tap(login.findViewById(R.id.btn_login));
        AppHost.startServicesWhenAsked();

        AppHost.next(HomeActivity.class);
        // The phone number finds the user that this login created.
        Store.User user = server.store.userByPhone("13800000001");
        assertEquals(user.userid, LoginManager.getInstance().getCurUserInfo().userid);
        assertTrue(login.isFinishing());
    }

    @Test
    public void theFieldsAreCheckedBeforeAnythingIsSent() throws Exception {
        // Built directly by Robolectric instead of through a launch, so the terms box starts
        // unticked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.tap(login.findViewById(R.id.btn_login));
        // The checks run in order, with the terms first, before the phone and code fields are
        // looked at.
        assertEquals("请仔细阅读用户协议", ShadowToast.getTextOfLatestToast());

        // the terms: confirming them ticks the box
        AppHost.tap(login.findViewById(R.id.tv_protocal));
        // The terms link opens the ProtocolDialog as the latest dialog.
        ProtocolDialog terms = (ProtocolDialog) ShadowDialog.getLatestDialog();
        AppHost.tap(terms.findViewById(R.id.btn_confirm));
        assertFalse(terms.isShowing());
        assertTrue(((CheckBox) login.findViewById(R.id.cb_protocal)).isChecked());

        AppHost.tap(login.findViewById(R.id.btn_login));
        // With the terms ticked, empty fields get this toast. Asking for a code then checks the
        // phone alone: first empty, then too short with "1380000".
        assertEquals("请填写手机号和密码", ShadowToast.getTextOfLatestToast());
        AppHost.tap(login.findViewById(R.id.btn_getVcode));
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "1380000");
        AppHost.tap(login.findViewById(R.id.btn_getVcode));
        assertEquals("请填写有效的手机号码", ShadowToast.getTextOfLatestToast());
        // None of these refusals created a user on the server.
        assertTrue(server.store.users.isEmpty());
    }

    @Test
    public void aWrongCodeGetsTheServersMessage() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "13800000001");
        // This is a code the server rejects; its error arrives as a later toast, and the login
        // screen stays open.
        type(login, R.id.et_vcode, "0000");
        AppHost.tap(login.findViewById(R.id.btn_login));
        AppHost.startServicesWhenAsked();
        toast("验证码错误");
        assertFalse(login.isFinishing());
        assertTrue(server.store.users.isEmpty());
    }

    @Test
    public void aNewWeChatUserBindsAPhoneAndFillsInTheProfile() throws Exception {
        // Created first so that its userid can be typed in as the invite code.
        Store.User inviter = server.store.newUser();
        LoginActivity login = openLogin();
        weChatLogin(login);
        // The absence of the install toast shows that the app went on to WeChat.
        assertFalse(ShadowToast.showedToast("请先安装微信应用"));

        // bind status 2: the WeChat account has no phone yet
        WXLoginBindPhoneActivity bind = AppHost.next(WXLoginBindPhoneActivity.class);
        type(bind, R.id.et_phone, "13800000002");
        AppHost.tap(bind.findViewById(R.id.btn_getVcode));
        toast("发送验证码成功");
        type(bind, R.id.et_vcode, Store.PHONE_CODE);
        AppHost.tap(bind.findViewById(R.id.btn_bind));
        AppHost.startServicesWhenAsked();

        // After binding, the new account goes to the profile screen before it reaches home.
        ProfileUpdateActivity profile = AppHost.next(ProfileUpdateActivity.class);
        pickPicture(profile);
        type(profile, R.id.et_nickname, "小明");
        // The woman button is stored as sex "2".
        AppHost.tap(profile.findViewById(R.id.btn_woman));
        pickBirthday(profile);
        type(profile, R.id.et_invitecode, inviter.userid);
        AppHost.tap(profile.findViewById(R.id.btn_finish));

        HomeActivity home = AppHost.next(HomeActivity.class);
        // The invite code reaches the home screen as its bindAgentInfo extra.
        assertEquals(inviter.userid, home.getIntent().getStringExtra("bindAgentInfo"));
        Store.User user = server.store.userByPhone("13800000002");
        // The bound account's WeChat id is "wx_" followed by the WeChat-side CODE.
        assertEquals("wx_" + com.tencent.mm.plugin.base.stub.WXEntryActivity.CODE, user.wxOpenId);
        assertEquals("小明", user.nickName);
        assertEquals("2", user.sex);
        assertEquals("1990-01-01", user.birth);
        assertEquals(inviter.userid, user.inviter);
        // The uploaded picture comes back as an http address.
        assertTrue(user.headPic.startsWith("http://"));
    }

    /** The head picture: the menu's album entry, and the system's picker answers with an image. */
    static void pickPicture(ProfileUpdateActivity profile) throws Exception {
        AppHost.tap(profile.findViewById(R.id.btn_headview));
        // Item 0 of the menu is the album entry.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu);
        shadowOf(menu).performItemClick(0);
        // The picker Intent that the profile screen started for a result, answered below.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        File image = new File(profile.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 64x64 PNG is written to the cache dir so that the screen has an image to read
            // and upload.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers with RESULT_OK and the file's Uri, as the system picker would.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // uploading
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is captured right after the result, and it closing marks the end of
        // the upload.
        AppHost.waitFor(() -> !loading.isShowing());
    }

    /** The birthday field opens the date picker, which starts at 1990-01-01. */
    static void pickBirthday(ProfileUpdateActivity profile) throws InterruptedException {
        // Focus on the birthday field opens the date picker, and requestFocus returns true only if
        // the field actually took focus.
        assertTrue(profile.findViewById(R.id.et_birthday).requestFocus());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button accepts the picker's starting date, which the test later checks as
        // 1990-01-01.
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aBoundWeChatAccountLogsInStraightAway() throws Exception {
        LoginActivity login = openLogin();
        // first the failures: WeChat said no
        EventBus.getDefault().post(new WXLoginEvent(WXLoginEvent.LOGIN_STATUS_FAIL, "", -2, null));
        assertEquals("微信登录授权失败", ShadowToast.getTextOfLatestToast());
        // the server refuses an empty code
        EventBus.getDefault().post(new WXLoginEvent(WXLoginEvent.LOGIN_STATUS_SUCCESS, "", 0, null));
        toast("微信授权失败");

        // bind status 1: the WeChat account belongs to a user with a phone, who is logged in
        Store.User user = server.store.newUser();
        user.phoneNo = "13800000003";
        user.wxOpenId = "wx_" + com.tencent.mm.plugin.base.stub.WXEntryActivity.CODE;
        weChatLogin(login);
        AppHost.startServicesWhenAsked();
        AppHost.next(HomeActivity.class);
        assertEquals(user.userid, LoginManager.getInstance().getCurUserInfo().userid);
        // The session id kept in preferences must be this user's.
        assertEquals(user.sessionid, UserInfoPrefrence.getClientSessionID(RuntimeEnvironment.getApplication()));
    }
}
