/*
 * Runs the home screen against a test server. The first test moves through the tabs and their
 * pages and receives a pushed club request shown as a dialog. It then presses back twice, more
 * than two seconds apart, and opens home on a given page through the router. The second test seeds
 * a stored session with a rank award, an activity and a promoter's club. It follows the pop-ups as
 * they appear: new-user gift, rank award and activity, then the promoter binding on a second home
 * launch, and finally the sign-in page. dialog waits for the newest dialog of a given class.
 */
package com.dravitro.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.CommonWebActivity;
import com.dravitro.fl.common.ui.dialog.ClubApplyDialog;
import com.dravitro.fl.fragment.LoginInviteFollowDialog;
import com.dravitro.fl.view.NewUserRewardDialog;
import com.dravitro.module.home.dialog.ActivityPopDialog;
import com.dravitro.module.home.dialog.RankAwardDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gameserver.GameServer;
import gameserver.Store;

import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen, its tabs and the pop-ups it opens with. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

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
    public void aReturningUserMovesBetweenTheHomeTabs() throws Exception {
        Store.User user = AppHost.returningSession(server);
        // two players asked to join the user's club
        Store.Club club = server.store.newClub(user, "好友会");
        // Two requests on the user's club make the unread count of 2 that the home screen waits
        // for.
        club.applies.add(server.store.newUser().userid);
        club.applies.add(server.store.newUser().userid);

        HomeActivity home = AppHost.home();
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Both the head view and the unread count must be ready before the tab checks.
        AppHost.waitFor(() -> home.findViewById(R.id.user_head) != null && home.getClubUnReadNum() == 2);
        assertTrue(home.findViewById(R.id.club_unRead_num).isShown());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tab_game).isSelected());
        // the game page's balance comes from the server (querybalance through BalancePresenter)
        AppHost.waitFor(() -> "1000".equals(((TextView) home.findViewById(R.id.dou_text)).getText().toString()));

        // a server push reaches NotifyBusiness, registered by the home screen
        JsonObject apply = new JsonObject();
        // A type "901" push carries the applicant, the club id and the club name, and is sent to
        // the user through the server.
        apply.addProperty("type", "901");
        apply.addProperty("userid", club.applies.get(0));
        apply.addProperty("nickName", "申请人");
        apply.addProperty("clubid", club.clubid);
        apply.addProperty("clubName", club.clubName);
        server.notify(user.userid, apply);
        ClubApplyDialog applyDialog = dialog(ClubApplyDialog.class);
        // The club name from the push goes between the brackets of the dialog text.
        assertEquals("申请加入[好友会]战队", ((TextView) applyDialog.findViewById(R.id.content_text)).getText().toString());
        // Dismissed so that the newest dialog later on is not this one.
        applyDialog.dismiss();

        AppHost.tap(home.findViewById(R.id.tab_friend));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tab_friend).isSelected());

        // the head on the game page leads to the my page
        AppHost.tap(home.findViewById(R.id.tab_game));
        // Page index 2 is the my page, with its tab selected.
        AppHost.tap(home.findViewById(R.id.user_head));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tab_my).isSelected());
        // The my page shows the user id after "ID:".
        assertEquals("ID:" + user.userid, ((TextView) home.findViewById(R.id.tv_userid)).getText().toString());

        // the club tab opens the club list and the bar stays on the page shown
        AppHost.tap(home.findViewById(R.id.tab_club));
        AppHost.started(ClubListActivity.class);
        // Starting the club list leaves the pager and the tab bar on page 2.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tab_my).isSelected());

        // back once only warns, also after the two seconds in which a second one would leave
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Cleared so the second toast is read fresh and not left over from the first press.
        ShadowToast.reset();
        // 2100 ms pass on both the real clock and the main looper's clock, beyond the two-second
        // window, so the second press counts as a first press again.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The screen is still not finishing after the two presses.
        assertFalse(home.isFinishing());

        // a screen that sends the user home on a given page (the club info after leaving a club)
        ARouter.getInstance().build(Uri.parse("/home/home?selectIndex=2")).navigation();
        HomeActivity onMyPage = AppHost.next(HomeActivity.class);
        assertEquals(2, ((ViewPager) onMyPage.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(onMyPage.findViewById(R.id.tab_my).isSelected());
    }

    @Test
    public void thePopUpsComeOneAfterAnotherAsTheUsersDataCallsForThem() throws Exception {
        Store.User agent = server.store.newUser();
        Store.Club club = server.store.newClub(agent, "推广员俱乐部");
        // With a stored session signed on today, the sign-in page stays away during the first
        // round of pop-ups.
        Store.User user = AppHost.storedSession(server);
        user.signedOn = LocalDate.now();
        Store.Award award = new Store.Award();
        award.givenCode = "R1";
        // Rank 1 shows as "第一名" and 300 coins as "300乐豆" in the award dialog.
        award.paramInfo = "{\"rank\":1,\"gameName\":\"斗地主\",\"coins\":300}";
        user.awards.add(award);
        Store.Act act = new Store.Act();
        act.activityid = "A1";
        act.poptype = "1";
        act.popimg = "";
        String page = "http://127.0.0.1/act/a1.html";
        // The page URL is encoded into the link's url parameter, and the web screen receives it
        // decoded.
        act.link = "web?url=" + URLEncoder.encode(page, "UTF-8");
        server.store.acts.add(act);

        AppHost.home();
        // a new user: the gift first
        NewUserRewardDialog gift = dialog(NewUserRewardDialog.class);
        AppHost.tap(gift.findViewById(R.id.btn_get_reward));
        AppHost.waitFor(() -> "成功领取500乐豆".equals(ShadowToast.getTextOfLatestToast()));
        // The gift adds 500, ending at 1500 under the M1 key.
        assertEquals(1500, (int) user.balance.get("M1"));

        // then the rank award
        RankAwardDialog rank = dialog(RankAwardDialog.class);
        assertEquals("第一名", ((TextView) rank.findViewById(R.id.rank_id)).getText().toString());
        assertEquals("300乐豆", ((TextView) rank.findViewById(R.id.coins_num)).getText().toString());
        AppHost.tap(rank.findViewById(R.id.get_btn));
        // The award adds its 300: 1500 + 300 = 1800.
        AppHost.waitFor(() -> user.balance.get("M1") == 1800);

        // signed in today: then the activity, whose picture opens its page
        ActivityPopDialog actDialog = dialog(ActivityPopDialog.class);
        AppHost.tap(actDialog.findViewById(R.id.image));
        assertEquals(page, AppHost.started(CommonWebActivity.class).getStringExtra("url"));
        // Tapping the picture also closes the dialog.
        assertFalse(actDialog.isShowing());

        // a new user whose login bound a promoter gets home with the binding: that pop-up comes first
        user.signedOn = null;
        JsonObject agentUser = new JsonObject();
        agentUser.addProperty("userid", agent.userid);
        agentUser.addProperty("nickName", agent.nickName);
        agentUser.addProperty("headPic", agent.headPic);
        JsonObject agentClub = new JsonObject();
        agentClub.addProperty("clubid", club.clubid);
        agentClub.addProperty("clubName", club.clubName);
        JsonArray clubs = new JsonArray();
        clubs.add(agentClub);
        // The binding holds the promoter's user, an isFriend flag and a one-club list, and is
        // passed as a JSON string extra.
        JsonObject bindAgentResult = new JsonObject();
        bindAgentResult.add("agentUser", agentUser);
        bindAgentResult.addProperty("isFriend", "1");
        bindAgentResult.add("agentClubList", clubs);
        ARouter.getInstance().build("/home/home").withString("bindAgentInfo", bindAgentResult.toString()).navigation();
        AppHost.next(HomeActivity.class);
        // On this launch the binding pop-up comes first, naming the promoter and the club.
        LoginInviteFollowDialog follow = dialog(LoginInviteFollowDialog.class);
        assertEquals(agent.nickName, ((TextView) follow.findViewById(R.id.tv_agent)).getText().toString());
        assertEquals(club.clubName, ((TextView) follow.findViewById(R.id.tv_club_1)).getText().toString());
        ((CheckBox) follow.findViewById(R.id.cb_agent)).setChecked(true);
        ((CheckBox) follow.findViewById(R.id.cb_club_1)).setChecked(true);
        AppHost.tap(follow.findViewById(R.id.btn_sure));
        // Both ticked boxes must reach the server, as a friend request on the promoter and a join
        // request on the club.
        AppHost.waitFor(() -> agent.friendApplies.containsKey(user.userid) && club.applies.contains(user.userid));

        // gift, award and the one-time activity are done; not signed in today: the sign-in page
        AppHost.started(SignActivity.class);
        // The sign-in page starts with no dialog left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits for a pop-up of this class to show. */
    private static <D extends Dialog> D dialog(Class<D> cls) throws Exception {
        // Waits until the newest dialog is both of the class and showing, so an older dialog of
        // another class doesn't match; the cast is then checked.
        AppHost.waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }
}
