/*
 * Covers the my page. In review mode it logs out and clears the stored session. Otherwise it shows
 * the profile and balances, opens its links and binds an agent's invite code through a follow
 * dialog. A WeChat sign-in made while home stands binds WeChat to the current user. The last test
 * checks that an empty code, an unknown code and a WeChat account already bound elsewhere change
 * nothing.
 */
package com.dravitro.fl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.LoginActivity;
import com.dravitro.fl.activity.RecordActivity;
import com.dravitro.fl.activity.SimpleWebActivity;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.wxapi.WXEntryActivity;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.my.activity.IntegralShopActivity;
import com.dravitro.module.my.activity.SettingActivity;
import com.dravitro.nettylib.constant.NetworkConfig;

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

/** The my page (and its own logout, shown while the app's version is under review). */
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
        // Set before the home screen opens, so it starts in review mode.
        server.store.verifyVersion = "1.4.6";
        Store.User user = AppHost.returningSession(server);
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
        // Logout must remove the session id from the stored preferences.
        assertNull(UserInfoPrefrence.getClientSessionID(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theMyPageShowsTheProfileAndBindsAnAgentAndAWeChatAccount() throws Exception {
        // With the shop open, the integral shop entry is expected to show.
        server.store.shopOpen = true;
        Store.User agent = server.store.newUser();
        // The agent owns one club, so the follow dialog lists one club and hides the second slot.
        Store.Club club = server.store.newClub(agent, "推广员战队");
        Store.User user = AppHost.returningSession(server);
        // The "C1" balance is what coins_text is expected to show.
        user.balance.put("C1", 88);
        HomeActivity home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.tv_invite_code) != null);
        AppHost.tap(home.findViewById(R.id.tab_my));
        assertEquals(user.nickName, text(home, R.id.tv_name));
        assertEquals("ID:" + user.userid, text(home, R.id.tv_userid));
        assertEquals("这个玩家很懒，什么都没留下来~", text(home, R.id.tv_signature));
        AppHost.waitFor(() -> "88".equals(text(home, R.id.coins_text)) && home.findViewById(R.id.tv_vip_card).isShown());
        assertEquals("1000", text(home, R.id.dou_text));
        AppHost.waitFor(() -> home.findViewById(R.id.tv_integral_shop).isShown());
        // its links
        AppHost.tap(home.findViewById(R.id.tv_record));
        // The default passed is true, so the test passes only when the extra is set to false.
        assertFalse(AppHost.started(RecordActivity.class).getBooleanExtra("isFromClub", true));
        AppHost.tap(home.findViewById(R.id.tv_integral_shop));
        AppHost.started(IntegralShopActivity.class);
        AppHost.tap(home.findViewById(R.id.rl_setting));
        AppHost.started(SettingActivity.class);
        AppHost.tap(home.findViewById(R.id.tv_agency));
        assertEquals(NetworkConfig.getWebLinkUrl(), AppHost.started(SimpleWebActivity.class).getStringExtra("url"));

        // the agent's invite code: the agent and the agent's clubs to follow
        AppHost.tap(home.findViewById(R.id.tv_invite_code));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_invitecode)).setText(agent.userid);
        AppHost.tap(input.findViewById(R.id.btn_sure));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InviteFollowDialog);
        assertFalse(input.isShowing());
        Dialog follow = ShadowDialog.getLatestDialog();
        assertEquals(agent.nickName, ((TextView) follow.findViewById(R.id.tv_agent)).getText().toString());
        assertEquals("推广员战队", ((TextView) follow.findViewById(R.id.tv_club_1)).getText().toString());
        assertFalse(follow.findViewById(R.id.ll_club_2).isShown());
        // The first dialog binds nothing; the inviter is set only when the follow dialog is
        // confirmed.
        assertNull(user.inviter);
        ((CheckBox) follow.findViewById(R.id.cb_agent)).setChecked(true);
        ((CheckBox) follow.findViewById(R.id.cb_club_1)).setChecked(true);
        AppHost.tap(follow.findViewById(R.id.btn_sure));
        AppHost.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(agent.userid, user.inviter);
        // Both boxes are checked, so a friend application to the agent and a club application are
        // both expected.
        assertTrue(agent.friendApplies.containsKey(user.userid) && club.applies.contains(user.userid));
        // Once bound, the invite code entry is hidden.
        assertFalse(home.findViewById(R.id.tv_invite_code).isShown());

        // a WeChat sign-in while the home screen stands (the game's WeChat button) binds WeChat
        home.startActivity(new Intent(home, WXEntryActivity.class).putExtra("wx_type", "wx_login"));
        weChatAnswers();
        // The bound open id is "wx_" followed by the code WeChat's entry answers with.
        AppHost.waitFor(() -> ("wx_" + com.tencent.mm.plugin.base.stub.WXEntryActivity.CODE).equals(user.wxOpenId));
    }

    @Test
    public void aCodeOrWeChatAccountTheServerRefusesIsSaidAndChangesNothing() throws Exception {
        Store.User other = server.store.newUser();
        // Another account already holds the open id this flow yields, so the bind is refused.
        other.wxOpenId = "wx_" + com.tencent.mm.plugin.base.stub.WXEntryActivity.CODE;
        Store.User user = AppHost.returningSession(server);
        HomeActivity home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.tv_invite_code) != null);
        AppHost.tap(home.findViewById(R.id.tab_my));
        AppHost.tap(home.findViewById(R.id.tv_invite_code));
        Dialog input = ShadowDialog.getLatestDialog();
        // nothing typed: nothing is sent
        AppHost.tap(input.findViewById(R.id.btn_sure));
        assertTrue(input.isShowing());
        // a code that is nobody's
        ((EditText) input.findViewById(R.id.et_invitecode)).setText("99999");
        AppHost.tap(input.findViewById(R.id.btn_sure));
        AppHost.waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(input.isShowing());
        // Closed by hand, since a refused code leaves the dialog showing.
        input.dismiss();
        assertNull(user.inviter);

        home.startActivity(new Intent(home, WXEntryActivity.class).putExtra("wx_type", "wx_login"));
        weChatAnswers();
        AppHost.waitFor(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user.wxOpenId);
        // With nothing bound, the invite code entry stays visible.
        assertTrue(home.findViewById(R.id.tv_invite_code).isShown());
    }

    /** The app's WeChat entry asks WeChat (the stand-in), which answers it with a code. */
    private static void weChatAnswers() throws Exception {
        // The app's entry, WeChat's entry and the app's entry again must start in this order.
        AppHost.next(WXEntryActivity.class);
        AppHost.next(com.tencent.mm.plugin.base.stub.WXEntryActivity.class);
        AppHost.next(WXEntryActivity.class);
    }

    private static String text(HomeActivity home, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
