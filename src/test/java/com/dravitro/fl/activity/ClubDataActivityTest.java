/*
 * Checks a club's statistics screens against rooms seeded straight into the server's store, with
 * the phone's user as the club's owner. setUp records five finished rooms for three members: three
 * plan rooms today, one room a member opened today, and one plan room yesterday. Their coins and
 * scores are set so that the summary, the big-winner counts, the per-game counts and each filter
 * give known totals. Both tests open the screen through the router path with the club's id and
 * name, then follow taps from screen to screen in order.
 */
package com.dravitro.fl.activity;

import static com.dravitro.fl.activity.ClubAutoSettingListActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;

import gameserver.GameServer;
import gameserver.Store;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A club's statistics: the rooms and their cost, the big winners, each game's rooms, the history. */
@RunWith(RobolectricTestRunner.class)
// a phone tall enough for the summary and a few rows below it
@Config(qualifiers = "w360dp-h760dp")
public class ClubDataActivityTest {

    private GameServer server;
    private Store.Club club;
    private Store.User p1;
    private Store.User p2;
    private Store.User p3;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // With a null club, ClubHost.member returns the phone's own user, so the data screen opens
        // with the owner's view.
        club = server.store.newClub(ClubHost.member(server, null), "好友会");
        ClubHost.games(server, "doudizhu", "斗地主", "macheng", "麻城麻将");
        // Records tagged with planid "1" count as plan rooms; those left without a planid count as
        // rooms a member opened.
        Store.Plan plan = new Store.Plan();
        plan.clubid = club.clubid;
        plan.planid = "1";
        plan.planName = "晚场";
        plan.rule = "%7B%22gameType%22%3A%22doudizhu%22%7D";
        server.store.plans.add(plan);
        p1 = ClubHost.member(server, club);
        p2 = ClubHost.member(server, club);
        p3 = ClubHost.member(server, club);
        // noon, so that the rooms minutes apart fall on one day whenever the test runs
        LocalDateTime now = LocalDate.now().atTime(12, 0);
        planRoom(ClubHost.record(server, club, "doudizhu", now, p1, 20, p2, -20), 2);
        // p1 wins this room by only 5, which the score filter of 10 later removes; p3's 3-point
        // penalty and timeout show in its expanded row.
        Store.RoomRecord deducted = planRoom(ClubHost.record(server, club, "doudizhu", now.minusMinutes(5), p1, 5, p3, -5), 2);
        deducted.ruleInfo = "{\"timeoutDeductScore\":\"2\"}";
        deducted.deductScores.put(p3.userid, 3);
        deducted.timeouts.add(p3.userid);
        // Zero coins make this the one uncharged room the by-game view reports for macheng.
        planRoom(ClubHost.record(server, club, "macheng", now.minusMinutes(10), p2, 10, p3, -10), 0);
        // No planid: the member's own room, giving 1 room and 3 coins in the personal totals,
        // while today's plan rooms give 3 rooms and 2 + 2 + 0 = 4 coins.
        ClubHost.record(server, club, "doudizhu", now, p1, 1, p2, -1).coins = 3;
        // A day earlier, so it appears only under the history's second day tab and in none of
        // today's totals.
        planRoom(ClubHost.record(server, club, "doudizhu", now.minusDays(1), p3, 40, p1, -40), 2);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theOwnerSeesTodaysRoomsTheBigWinnersAndEachGamesRooms() throws Exception {
        AppHost.home();
        // as the club info's data button opens it
        ARouter.getInstance().build("/club/clubData").withString("clubid", club.clubid).withString("clubName", club.clubName).navigation();
        ClubDataActivity data = AppHost.next(ClubDataActivity.class);
        // getChildAt returns only rows that were laid out, which is why the class asks for a tall
        // screen.
        ListView list = data.findViewById(R.id.lv_data);
        // three plan rooms for 4, one a member opened for 3
        AppHost.waitFor(() -> "3".equals(text(data, R.id.tv_roomnum_auto)) && list.getChildCount() == 3);
        assertEquals("4", text(data, R.id.tv_coins_auto));
        assertEquals("1", text(data, R.id.tv_roomnum_person));
        assertEquals("3", text(data, R.id.tv_coins_person));
        // the big winners of the plan rooms, most first (the header is row 0)
        View first = list.getChildAt(1);
        assertEquals(p1.nickName, text(first, R.id.tv_nickname));
        assertEquals("2次", text(first, R.id.tv_win_cnt));

        // a winner's rooms open under the row
        list.performItemClick(first, 1, 0);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 5);
        // getView on the adapter builds the row whether or not it is on screen.
        View room = list.getAdapter().getView(2, null, list);
        assertEquals("斗地主  晚场", text(room, R.id.tv_game_name));
        assertEquals("8局", text(room, R.id.tv_roundnum));
        assertEquals("+20", text(room, R.id.tv_score1));
        View deducted = list.getAdapter().getView(3, null, list);
        assertEquals("罚分:+3", text(deducted, R.id.tv_deductscore_2_deduct));
        // p3 lost 5 in play and 3 more as a penalty: -5 - 3 = -8.
        assertEquals("-8", text(deducted, R.id.tv_score_2_deduct));
        assertEquals(View.VISIBLE, deducted.findViewById(R.id.iv_timeout2).getVisibility());

        // big winners of 10 or more only: the 5-point room drops out
        EditText score = data.findViewById(R.id.filter_score);
        score.setText("10");
        score.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With 10 as the floor, p1 keeps only the 20-point room, so one win, and the rows are
        // header, p1 and p2.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 3 && "1次".equals(text(list.getAdapter().getView(1, null, list), R.id.tv_win_cnt)));

        // by game (HTTP /p/queryroomnumforgametype), and one game's rooms
        AppHost.tap(data.findViewById(R.id.iv_datatype));
        AppHost.waitFor(() -> "自动开房玩法数据".equals(text(data, R.id.tv_datatype)) && list.getAdapter().getCount() == 3
                && list.getChildAt(2) != null && list.getChildAt(2).findViewById(R.id.tv_gametype) != null);
        assertEquals("斗地主", text(list.getChildAt(1), R.id.tv_gametype));
        // The filter of 10 still holds: of today's doudizhu plan rooms, only the 20-point one
        // counts.
        assertEquals("1个房间", text(list.getChildAt(1), R.id.tv_roomnum));
        assertEquals("麻城麻将", text(list.getChildAt(2), R.id.tv_gametype));
        assertEquals("(1个未扣费)", text(list.getChildAt(2), R.id.tv_free_roomnum));
        list.performItemClick(list.getChildAt(1), 1, 0);
        ClubGameTypeDataActivity game = AppHost.next(ClubGameTypeDataActivity.class);
        RecyclerView rooms = game.findViewById(R.id.lv_data);
        AppHost.waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 1);
        // The game screen opens with the filter carried over from the summary.
        assertEquals("10", text(game, R.id.filter_score));
        assertEquals("斗地主", text(game, R.id.title_text));
        // a score no room reaches: the list empties
        EditText gameScore = game.findViewById(R.id.filter_score);
        gameScore.setText("50");
        gameScore.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitFor(() -> rooms.getAdapter().getItemCount() == 0);
        // changed again before the last answer came: the newest filter's two plan rooms
        gameScore.setText("10");
        gameScore.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        gameScore.setText("0");
        gameScore.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The last filter, 0, lets both of today's doudizhu plan rooms through; a count of 1 would
        // mean the late answer for 10 had overwritten it.
        AppHost.waitFor(() -> rooms.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theHistoryByDayAndPlayers() throws Exception {
        AppHost.home();
        ARouter.getInstance().build("/club/clubData").withString("clubid", club.clubid).withString("clubName", club.clubName).navigation();
        ClubDataActivity data = AppHost.next(ClubDataActivity.class);
        AppHost.waitFor(() -> "3".equals(text(data, R.id.tv_roomnum_auto)));
        AppHost.tap(data.findViewById(R.id.right_text));

        ClubHistoryDataActivity history = AppHost.next(ClubHistoryDataActivity.class);
        ListView rooms = history.findViewById(R.id.lv_data);
        // all of today's rooms, the member's own too
        AppHost.waitFor(() -> rooms.getAdapter().getCount() == 4);
        XTabLayout days = history.findViewById(R.id.xtab_layout);
        AppHost.tap(days.getTabAt(1).getTabView());
        // Yesterday's tab holds only the room p3 won by 40.
        AppHost.waitFor(() -> rooms.getAdapter().getCount() == 1);
        assertEquals("+40", text(rooms.getAdapter().getView(0, null, rooms), R.id.tv_score1));

        // rooms of 3 players: none
        AppHost.tap(days.getTabAt(0).getTabView());
        AppHost.waitFor(() -> rooms.getAdapter().getCount() == 4);
        AppHost.tap(history.findViewById(R.id.tv_user_cnt));
        ListView counts = ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu);
        // Item 2 is the entry the label then shows as "3人"; every seeded room had two players, so
        // none remain.
        counts.performItemClick(counts.getChildAt(2), 2, 0);
        AppHost.waitFor(() -> "3人".equals(text(history, R.id.tv_user_cnt)) && rooms.getAdapter().getCount() == 0);
    }

    /**
     * Marks a record as a plan room under planid "1" and sets the coins it cost; it returns the
     * same record so calls can be chained.
     */
    private static Store.RoomRecord planRoom(Store.RoomRecord record, int coins) {
        record.planid = "1";
        record.coins = coins;
        return record;
    }
}
