/*
 * Checks the partner (合伙人) screens against a game server started for each test, whose store each
 * test fills: partners, players tied to them through promoter, and rooms recorded this week or
 * last week. The owner's test goes from the club info page to the partner list, searches it, then
 * opens one partner's players with a score filter and the last-week button. The partner's test
 * follows a route straight to its own players and pages through them. Every game and room count
 * asserted below follows from the records each test makes.
 */
package com.dravitro.fl.activity;

import static com.dravitro.fl.activity.ClubAutoSettingListActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.view.ClearableEditText;

import gameserver.GameServer;
import gameserver.Store;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The club's partners (合伙人), and the games their players played by week. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ClubPromoterActivityTest {

    private GameServer server;
    private Store.Club club;
    /** This week's Monday at noon, and the week before's: rooms of this week and of last week. */
    private final LocalDateTime thisWeek = LocalDate.now().with(DayOfWeek.MONDAY).atTime(12, 0);
    private final LocalDateTime lastWeek = thisWeek.minusWeeks(1);

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // One game, doudizhu named 斗地主, which every record below uses.
        ClubHost.games(server, "doudizhu", "斗地主");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theOwnerSeesThePartnersAndAPartnersPlayersByWeek() throws Exception {
        club = server.store.newClub(ClubHost.member(server, null), "好友会");
        Store.User a = ClubHost.member(server, club);
        club.members.get(a.userid).isPromoter = "2";
        Store.User b = ClubHost.member(server, club);
        club.members.get(b.userid).isPromoter = "2";
        // m1 and m2 belong to a and m3 to b, which gives the player counts 2 and 1 on the partner
        // rows.
        Store.User m1 = playerOf(a);
        Store.User m2 = playerOf(a);
        Store.User m3 = playerOf(b);
        // The first three rooms fall in this week and the last one in the week before.
        ClubHost.record(server, club, "doudizhu", thisWeek, a, -20, m1, 20);
        ClubHost.record(server, club, "doudizhu", thisWeek, m1, 5, m2, -5);
        ClubHost.record(server, club, "doudizhu", thisWeek, m3, 30, b, -30);
        ClubHost.record(server, club, "doudizhu", lastWeek, m2, 15, m3, -15);

        // the club info's manager panel, for its owner
        ClubInfoActivity info = ClubPath.info(club);
        AppHost.waitFor(() -> info.findViewById(R.id.tv_promoter_setting).isShown());
        AppHost.tap(info.findViewById(R.id.tv_promoter_setting));
        ClubPromoterActivity partners = AppHost.next(ClubPromoterActivity.class);
        // the search box heads the list, then each partner with how many players belong to them
        AppHost.waitFor(() -> partners.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) partners.findViewById(R.id.recycler_view)).getChildCount() == 3);
        RecyclerView list = partners.findViewById(R.id.recycler_view);
        assertEquals(a.nickName, text(list.getChildAt(1), R.id.tv_nickname));
        assertEquals("2", text(list.getChildAt(1), R.id.tv_number));
        assertEquals("1", text(list.getChildAt(2), R.id.tv_number));

        // a search among them, then all again
        ClearableEditText search = list.getChildAt(0).findViewById(R.id.et_search);
        // The first touch focuses the field, then b's userid is sent with IME_ACTION_SEND, leaving
        // the search row and b.
        touch(search, search.getWidth() / 2f);
        search.setText(b.userid);
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppHost.waitFor(() -> list.getChildCount() == 2);
        assertEquals(b.nickName, text(list.getChildAt(1), R.id.tv_nickname));
        // back in the field, its clear icon at the right end
        touch(search, search.getWidth() / 2f);
        // The second touch lands one pixel inside the right padding; clearing the text brings back
        // both partners, three children with the search row.
        touch(search, search.getWidth() - search.getPaddingRight() - 1);
        AppHost.waitFor(() -> list.getChildCount() == 3);

        // partner A's players this week, most games first
        AppHost.tap(list.getChildAt(1));
        // 4场 sums each player's rooms this week: m1 has 2, m2 has 1, and a, who counts among his
        // own players, has 1. The room between m3 and b is not a's.
        AppHost.waitFor(() -> partners.findViewById(R.id.tv_game_num) != null
                && "4场".equals(text(partners, R.id.tv_game_num)));
        // The players list is found beside tv_game_num because the partner list uses the same
        // recycler_view id.
        RecyclerView players = ((View) partners.findViewById(R.id.tv_game_num).getParent()).findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> players.getChildCount() == 3);
        // Sorted by games, m1 comes first with his 2 rooms.
        assertEquals(m1.nickName, text(players.getChildAt(0), R.id.tv_nickname));
        assertEquals("2场", text(players.getChildAt(0), R.id.tv_number));

        // rooms whose big winner scored 10 or more
        EditText score = partners.findViewById(R.id.filter_score);
        score.setText("10");
        score.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the first room's winner, m1 with 20, reaches 10; the second room's 5 does not. That
        // leaves m1 with 1 and a with 1, so 2场 in total.
        AppHost.waitFor(() -> "2场".equals(text(partners, R.id.tv_game_num)));
        // last week
        AppHost.tap(partners.findViewById(R.id.btn_lastweek_promoter));
        // The score filter stays on: last week's room, won with 15, counts for m2 only, since m3
        // belongs to b.
        AppHost.waitFor(() -> "1场".equals(text(partners, R.id.tv_game_num))
                && m2.nickName.equals(text(players.getChildAt(0), R.id.tv_nickname)));
        assertEquals("1场", text(players.getChildAt(0), R.id.tv_number));
    }

    @Test
    public void aPartnerPagesThroughTheirOwnPlayers() throws Exception {
        Store.User user = ClubHost.member(server, null);
        club = server.store.newClub(server.store.newUser(), "好友会");
        // Here the session user is the partner, a member of a club owned by another new user,
        // joined with isPromoter "2".
        server.store.join(club, user.userid).isPromoter = "2";
        // Eleven players each play one room against the user, so the user has 11 rooms and the
        // total is 11 + 11 = 22场.
        for (int i = 0; i < 11; i++) {
            Store.User player = playerOf(user);
            ClubHost.record(server, club, "doudizhu", thisWeek, player, 10, user, -10);
        }
        AppHost.home();
        // The route carries only clubid; for this member the screen opens directly on his own
        // players.
        ARouter.getInstance().build(Uri.parse("/club/clubPromoterDetail?clubid=" + club.clubid)).navigation();
        ClubPromoterActivity partners = AppHost.next(ClubPromoterActivity.class);
        // a member goes straight to their own players: 10 a page, the rest as the list reaches its end
        AppHost.waitFor(() -> partners.findViewById(R.id.tv_game_num) != null
                && "22场".equals(text(partners, R.id.tv_game_num)));
        RecyclerView players = partners.findViewById(R.id.recycler_view);
        // The first page holds 10 rows; scrolling to its last row loads the rest, 12 in all: the
        // user and his 11 players.
        AppHost.waitFor(() -> players.getAdapter().getItemCount() >= 10);
        players.scrollToPosition(players.getAdapter().getItemCount() - 1);
        AppHost.waitFor(() -> players.getAdapter().getItemCount() == 12);
        // The user leads with 11 rooms, against 1 for each player.
        assertEquals(user.nickName, text(players.getChildAt(0), R.id.tv_nickname));
        assertEquals("11场", text(players.getChildAt(0), R.id.tv_number));
    }

    /** A finger on the view at x, half way down. */
    private static void touch(View view, float x) throws InterruptedException {
        // A down and an up at the same point, half way down the view and 10 ms apart, which the
        // view receives as a tap at x.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        AppHost.waitFor(() -> true);
    }

    /** A member who belongs to the partner. */
    private Store.User playerOf(Store.User partner) {
        Store.User user = ClubHost.member(server, club);
        // Setting promoter to the partner's userid makes the new member one of that partner's
        // players.
        club.members.get(user.userid).promoter = partner.userid;
        return user;
    }
}
