/*
 * Checks the club rank screen against a game server started for each test, with two registered
 * games. The owner's test seeds four rooms and walks through the today and yesterday tabs, the
 * game-and-order popup and the room detail behind a row, then reopens the screen to see that the
 * choice was kept. The member's test checks that a top-ten club caps the list and opens no detail.
 * Every expected number is a sum over the rooms seeded for that player.
 */
package com.dravitro.fl.activity;

import static com.dravitro.fl.activity.ClubAutoSettingListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.club.activity.ClubRankDetailActivity;

import gameserver.GameServer;
import gameserver.Store;

import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A club's rank by range, game and order, and the rooms behind a manager's row. */
@RunWith(RobolectricTestRunner.class)
public class ClubRankActivityTest {

    private GameServer server;
    private Store.User user;
    private Store.Club club;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Two games, so the popup of games below lays out two rows.
        ClubHost.games(server, "doudizhu", "斗地主", "macheng", "麻城麻将");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theOwnerRanksThePlayersAndLooksBehindARow() throws Exception {
        user = ClubHost.member(server, null);
        club = server.store.newClub(user, "好友会");
        Store.User p1 = ClubHost.member(server, club);
        Store.User p2 = ClubHost.member(server, club);
        Store.User p3 = ClubHost.member(server, club);
        LocalDateTime now = LocalDateTime.now();
        // Today's 斗地主 rooms give p1 30 − 5 = 25, p2 −10 + 15 = 5 and p3 −20 − 10 = −30, two rooms
        // each; yesterday's room and the 麻城麻将 room do not count in this first view.
        ClubHost.record(server, club, "doudizhu", now, p1, 30, p2, -10, p3, -20).coins = 4;
        ClubHost.record(server, club, "doudizhu", now, p1, -5, p2, 15, p3, -10);
        ClubHost.record(server, club, "doudizhu", now.minusDays(1), p3, 50, p1, -50).coins = 2;
        ClubHost.record(server, club, "macheng", now, p2, 8, p3, -8).coins = 4;

        AppHost.home();
        ARouter.getInstance().build(Uri.parse("/club/clubRank?clubid=" + club.clubid)).navigation();
        ClubRankActivity rank = AppHost.next(ClubRankActivity.class);
        ListView rows = rank.findViewById(R.id.lv_rank);
        // today's 斗地主 by score
        AppHost.waitFor(() -> rows.getChildCount() == 3);
        assertEquals("好友会", text(rank, R.id.title));
        assertEquals("斗地主 积分榜", text(rank, R.id.tv_gametype));
        assertRow(rows.getChildAt(0), p1, "25", "2场");
        assertRow(rows.getChildAt(1), p2, "5", "2场");
        assertRow(rows.getChildAt(2), p3, "-30", "2场");

        // yesterday
        XTabLayout tabs = rank.findViewById(R.id.xtab_layout);
        // Tab 1 holds yesterday's one room, with p3's +50 ranked above p1's −50.
        AppHost.tap(tabs.getTabAt(1).getTabView());
        AppHost.waitFor(() -> rows.getChildCount() == 2);
        assertRow(rows.getChildAt(0), p3, "50", "1场");

        // the other game, by rooms played, today
        AppHost.tap(rank.findViewById(R.id.tv_right));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView games = more.getContentView().findViewById(R.id.rv_rank);
        AppHost.waitFor(() -> games.getChildCount() == 2);
        // The second popup row is 麻城麻将, and tv_totalnum picks ordering by rooms; tab 0 then goes
        // back to today.
        AppHost.tap(games.getChildAt(1));
        AppHost.tap(more.getContentView().findViewById(R.id.tv_totalnum));
        AppHost.tap(tabs.getTabAt(0).getTabView());
        AppHost.waitFor(() -> "麻城麻将 场次榜".equals(text(rank, R.id.tv_gametype)) && rows.getChildCount() == 2);
        // When ordering by rooms, the columns swap: tv_score shows the room count, 1, and
        // tv_totalnum the score, p2's 8分.
        assertEquals("场次", text(rows.getChildAt(0), R.id.tv_type));
        assertEquals("1", text(rows.getChildAt(0), R.id.tv_score));
        assertEquals("8分", text(rows.getChildAt(0), R.id.tv_totalnum));

        // the owner opens the rooms behind a row
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ClubRankDetailActivity detail = AppHost.next(ClubRankDetailActivity.class);
        RecyclerView rooms = detail.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> rooms.getChildCount() == 1);
        assertEquals("1个房间（0个未付费）", text(detail, R.id.tv_room_num));
        assertEquals("8局", text(rooms.getChildAt(0), R.id.tv_roundnum));
        assertEquals(p2.nickName, text(rooms.getChildAt(0), R.id.tv_nickname1));
        assertEquals("+8", text(rooms.getChildAt(0), R.id.tv_score1));

        // the choice of game and order stays with the club
        ARouter.getInstance().build(Uri.parse("/club/clubRank?clubid=" + club.clubid)).navigation();
        ClubRankActivity again = AppHost.next(ClubRankActivity.class);
        AppHost.waitFor(() -> "麻城麻将 场次榜".equals(text(again, R.id.tv_gametype)));
    }

    @Test
    public void aMemberSeesTheTopTenOnlyAndNoRoomsBehind() throws Exception {
        user = ClubHost.member(server, null);
        club = server.store.newClub(server.store.newUser(), "好友会");
        server.store.join(club, user.userid);
        club.showTopTen = "2";
        // Each loop makes two new members, twelve players in all; room i's winner scores 10 + i,
        // so the best score is 15.
        for (int i = 0; i < 6; i++) {
            ClubHost.record(server, club, "doudizhu", LocalDateTime.now(),
                    ClubHost.member(server, club), 10 + i, ClubHost.member(server, club), -10 - i);
        }
        AppHost.home();
        ARouter.getInstance().build(Uri.parse("/club/clubRank?clubid=" + club.clubid)).navigation();
        ClubRankActivity rank = AppHost.next(ClubRankActivity.class);
        ListView rows = rank.findViewById(R.id.lv_rank);
        // With showTopTen "2" the adapter stops at 10 of the 12 players.
        AppHost.waitFor(() -> rows.getAdapter().getCount() == 10 && rows.getChildCount() > 0);
        assertEquals("15", text(rows.getChildAt(0), R.id.tv_score));
        // A member's row has no arrow, and clicking it starts no other screen.
        assertFalse(rows.getChildAt(0).findViewById(R.id.iv_arrow).isShown());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AppHost.waitFor(() -> !rank.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void assertRow(View row, Store.User player, String score, String rooms) {
        // One rank row: the player's nickname, the score text and the room-count text.
        assertEquals(player.nickName, text(row, R.id.tv_nickname));
        assertEquals(score, text(row, R.id.tv_score));
        assertEquals(rooms, text(row, R.id.tv_totalnum));
    }
}
