/*
 * Tests the home screen's game page against a fresh server per test, with a returning user. The
 * first test seeds balances, two banners and a news item. It checks what the page shows, then taps
 * each tile in turn and checks the activity that each one starts, along with its extras where they
 * matter. The other tests seed rounds, invites and ad-video counts to check the task and share
 * dots and the used-up video state. The `home` field is set by each test before `text()` reads
 * from it.
 */
package com.dravitro.module.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.InviteActivity;
import com.dravitro.module.game.activity.EntertainmentGameActivity;
import com.dravitro.module.game.activity.FriendGameActivity;
import com.dravitro.module.game.activity.RankListActivity;
import com.dravitro.module.home.activity.ClubListActivity;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.home.activity.MatchActivity;
import com.dravitro.module.home.activity.RechargeActivity;
import com.dravitro.module.home.activity.TaskActivity;
import com.dravitro.module.home.dialog.HomeVideoAlertDialog;
import com.dravitro.module.message.ui.ChatVerticalActivity;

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
import org.robolectric.shadows.ShadowToast;

/** The home screen's game page. */
@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

    private GameServer server;
    private Store.User user;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.returningSession(server);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theGamePageShowsBalancesBannersAndNewsAndEachTileOpensItsScreen() throws Exception {
        // 12345 shows as "1.2万" (in units of ten thousand, one decimal), while 250 shows as it is.
        user.balance.put("M1", 12345);
        user.balance.put("C1", 250);
        Store.Banner task = new Store.Banner();
        // Open mode "2" with model "2" is the banner that the later tap shows leading to the task
        // screen.
        task.openmode = "2";
        task.model = "2";
        task.title = "每日任务";
        server.store.banners.add(task);
        Store.Banner web = new Store.Banner();
        web.openmode = "1";
        web.url = "http://127.0.0.1/act/a1.html";
        web.title = "活动";
        // Carries a city code, so with no location yet it is left out and the banner count is 1.
        web.cityCode = "440300";
        server.store.banners.add(web);
        Store.Marquee news = new Store.Marquee();
        news.title = "公告";
        news.content = "周末双倍积分";
        news.martype = 2;
        // Shown as " 大厅  [公告]: 周末双倍积分", built from the title and the content.
        server.store.marquees.add(news);

        home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.user_head) != null);
        AppHost.waitFor(() -> "1.2万".equals(text(R.id.dou_text)) && "250".equals(text(R.id.coins_text)));
        assertEquals(user.nickName, text(R.id.user_name));
        // no location yet: only the banner for every city
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_view)).getChildAt(0);
        AppHost.waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 1);
        AppHost.waitFor(() -> ((ViewGroup) home.findViewById(R.id.marqueeView)).getChildCount() > 0);
        assertEquals(" 大厅  [公告]: 周末双倍积分",
                ((TextView) ((ViewGroup) home.findViewById(R.id.marqueeView)).getChildAt(0)).getText().toString());

        // Each tap is followed by `AppHost.started`, which checks the activity that the tap
        // launched.
        AppHost.tap(banners.getChildAt(0));
        AppHost.started(TaskActivity.class);
        AppHost.tap(home.findViewById(R.id.iv_play));
        AppHost.started(EntertainmentGameActivity.class);
        AppHost.tap(home.findViewById(R.id.iv_match));
        AppHost.started(MatchActivity.class);
        AppHost.tap(home.findViewById(R.id.iv_club));
        AppHost.started(ClubListActivity.class);
        AppHost.tap(home.findViewById(R.id.iv_friend));
        AppHost.started(FriendGameActivity.class);
        AppHost.tap(home.findViewById(R.id.task_btn));
        AppHost.started(TaskActivity.class);
        AppHost.tap(home.findViewById(R.id.rank_btn));
        assertEquals("days", AppHost.started(RankListActivity.class).getStringExtra("rankDateType"));
        AppHost.tap(home.findViewById(R.id.share_btn));
        AppHost.started(InviteActivity.class);
        AppHost.tap(home.findViewById(R.id.dou_layout));
        // The 乐豆 tile passes show type 0 and the coins tile passes 1.
        assertEquals(0, AppHost.started(RechargeActivity.class).getIntExtra("defaultShowType", -1));
        AppHost.tap(home.findViewById(R.id.coins_layout));
        assertEquals(1, AppHost.started(RechargeActivity.class).getIntExtra("defaultShowType", -1));

        // the news opens the chat once the user allows the storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost.tap(home.findViewById(R.id.marqueeView));
        Intent chat = AppHost.started(ChatVerticalActivity.class);
        assertEquals("dating", chat.getStringExtra("defaultTab"));

        // the video tile offers the coins of a video, and asks the server for one
        AppHost.tap(home.findViewById(R.id.act_btn));
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video instanceof HomeVideoAlertDialog);
        assertEquals("看视频免费得50金币", ((TextView) video.findViewById(R.id.tv_content)).getText().toString());
        AppHost.tap(video.findViewById(R.id.btn_confirm));
        // Confirming asks the server for a video, which raises `adClicks` from 0 to 1.
        AppHost.waitFor(() -> user.adClicks == 1);
        assertFalse(video.isShowing());
    }

    @Test
    public void theTaskDotShowsAMissionsAwardAndTheShareDotNoInviteAwardLeft() throws Exception {
        // Three doudizhu rounds finish the three-round mission, so the task dot shows. The one
        // invited user's award is already taken, so the share dot stays hidden.
        user.rounds.put("doudizhu", 3);
        Store.User invited = server.store.newUser();
        invited.inviter = user.userid;
        user.inviteAwardsTaken.add(invited.userid);
        home = AppHost.home();
        // Waits for the share dot to exist and be hidden.
        AppHost.waitFor(() -> home.findViewById(R.id.share_dot) != null && !home.findViewById(R.id.share_dot).isShown());
        assertTrue(home.findViewById(R.id.task_dot).isShown());
    }

    @Test
    public void theVideoTileSaysWhenTodaysVideosAreUsedUp() throws Exception {
        // The daily limit is 1 and one video was already used today. The dialog says so,
        // confirming gives a toast, and `adClicks` stays at 1.
        server.store.adVideosPerDay = 1;
        user.adClicks = 1;
        user.adClicksOn = LocalDate.now();
        home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.act_btn) != null);
        AppHost.tap(home.findViewById(R.id.act_btn));
        Dialog video = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> "今日视频奖励已领取完毕".equals(((TextView) video.findViewById(R.id.tv_content)).getText().toString()));
        AppHost.tap(video.findViewById(R.id.btn_confirm));
        AppHost.waitFor(() -> "今天奖励已经领取完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user.adClicks);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
