/*
 * Checks the leaderboard screen against pk results seeded for today, yesterday and the day before.
 * The two win overloads add one ezhouhh result per player, and the String overload first creates a
 * user with that nickname. The test first reads the board showing yesterday and the earlier
 * champions, then switches to today with a real touch and checks the user's own place. It then
 * reopens the screen to see that the today tab is kept. texts flattens the shown text of a view
 * tree, so order can be compared by index.
 */
package com.dravitro.module.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.home.activity.HomeActivity;

import gameserver.GameServer;
import gameserver.Store;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The entertainment leaderboards, from the home screen's rank tile. */
@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {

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
    public void yesterdaysBoardThenTodaysWithTheUsersOwnPlace() throws Exception {
        Store.User user = AppHost.returningSession(server);
        server.store.gameTypes.add(new Store.GameType("ezhouhh", "鄂州晃晃"));
        server.store.newArena("ezhouhh", "新手场", 5, 0, 10000);
        // Today: 甲 5, 乙 3, the user 1. Yesterday: 丙 7, 丁 2. Two days back: 戊 4 alone.
        LocalDate today = LocalDate.now();
        win("甲", 5, today);
        win("乙", 3, today);
        win(user, 1, today);
        win("丙", 7, today.minusDays(1));
        win("丁", 2, today.minusDays(1));
        win("戊", 4, today.minusDays(2));

        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.rank_btn));
        RankListActivity ranks = AppHost.next(RankListActivity.class);
        View list = ranks.findViewById(R.id.rv_ranklist);
        // yesterday's first six, then the first of each day before
        AppHost.waitFor(() -> texts(list).contains("往期擂主") && texts(list).contains("戊"));
        // Wins appear as the number followed by " 胜", here 戊's 4.
        assertTrue(texts(list).contains("4 胜"));
        // the six-grid fills itself in a posted runnable; the next frames lay it out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> yesterday = texts(list);
        // 丙 has 7 wins to 丁's 2, so 丙 comes first. The index above zero also rules out -1 when the
        // name is missing.
        assertTrue(yesterday.toString(), yesterday.indexOf("丙") > 0 && yesterday.indexOf("丙") < yesterday.indexOf("丁"));
        // The text right after a name is that player's win count.
        assertEquals("7 胜", yesterday.get(yesterday.indexOf("丙") + 1));

        // the date tabs answer a finger only (they check isPressed)
        View todayTab = ranks.findViewById(R.id.rb_today);
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point, so the view sees itself pressed
        // before it clicks.
        todayTab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        todayTab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppHost.waitFor(() -> texts(list).contains("甲"));
        List<String> board = texts(list);
        // The board is sorted by wins: 5, 3, then the user's 1.
        assertTrue(board.toString(), board.indexOf("甲") < board.indexOf("乙") && board.indexOf("乙") < board.indexOf(user.nickName));
        // The user is third of three today, so the own-place bar shows 3 and the user's single
        // win.
        assertEquals("3", ((TextView) ranks.findViewById(R.id.rank_id)).getText().toString());
        assertEquals("1 胜", ((TextView) ranks.findViewById(R.id.tv_victory_num)).getText().toString());

        // back, and from the home tile again: the tabs keep today, and so does the board
        AppHost.tap(ranks.findViewById(R.id.left_text));
        AppHost.tap(home.findViewById(R.id.rank_btn));
        RankListActivity again = AppHost.next(RankListActivity.class);
        // Waiting for 甲 alone confirms the reopened board loaded today's results rather than
        // yesterday's.
        AppHost.waitFor(() -> texts(again.findViewById(R.id.rv_ranklist)).contains("甲"));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_today)).isChecked());
    }

    /**
     * Creates a new user with this nickname and records its wins.
     */
    private void win(String nickName, int wins, LocalDate day) {
        Store.User player = server.store.newUser();
        player.nickName = nickName;
        win(player, wins, day);
    }

    /**
     * Adds one result row for ezhouhh, the only game type seeded, on the given day.
     */
    private void win(Store.User player, int wins, LocalDate day) {
        Store.PkResult result = new Store.PkResult();
        result.userid = player.userid;
        result.gameType = "ezhouhh";
        result.day = day;
        result.winNum = wins;
        server.store.pkResults.add(result);
    }

    /** The texts shown in the view's tree, in order. */
    public static List<String> texts(View view) {
        // Walks the tree depth-first. isShown is false when the view or any ancestor is hidden, so
        // text in hidden branches is left out. An empty group or a hidden TextView yields an empty
        // list.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
