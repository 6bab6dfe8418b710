/*
 * Tests the cash match screen, opened through EZHHMatchActivity.startActivity with an activity id,
 * against a match put directly into the server's store. The user gets 500 of balance C1 and the
 * match has a 200 ticket. The first join therefore succeeds, and the second is refused once the
 * balance drops to 100. Dialogs are found with the local dialog helper, because a loading dialog
 * can be the latest one shown. The last part reads the ranking dialog's texts to check that one
 * player holds the best streak of 9 wins.
 */
package com.dravitro.fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.view.MatchCommonDialog;
import com.dravitro.fl.view.MatchConfirmDialog;
import com.dravitro.fl.view.MatchRankDialog;
import com.dravitro.module.game.activity.RankListActivityTest;

import gameserver.GameServer;
import gameserver.Store;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cash match (大奖赛), from its screen's own starter (nothing in the app opens it). */
@RunWith(RobolectricTestRunner.class)
public class EZHHMatchActivityTest {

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
    public void theTicketIsConfirmedTheMatchStartsAndTheRankingCountsTheStreaks() throws Exception {
        Store.User user = AppHost.returningSession(server);
        // 500 covers the 200 ticket once; the later drop to 100 falls short of it.
        user.balance.put("C1", 500);
        Store.CashMatch match = new Store.CashMatch();
        match.activityid = "spring";
        match.activityName = "鄂州晃晃新春大奖赛";
        match.ticketAmount = 200;
        match.awardNum = 5000;
        // The match ends two hours from now, so it is still running and the join button shows.
        match.end = LocalDateTime.now().plusHours(2);
        Store.User best = server.store.newUser();
        // One other player with 9 wins gives the ranking the entry that the last assertion looks
        // for.
        match.bestWins.put(best.userid, 9);
        server.store.cashMatches.put(match.activityid, match);

        EZHHMatchActivity.startActivity(AppHost.home(), match.activityid);
        EZHHMatchActivity screen = AppHost.next(EZHHMatchActivity.class);
        // The awardNum of 5000 rendering as "5000元" shows that the match has loaded.
        AppHost.waitFor(() -> "5000元".equals(((TextView) screen.findViewById(R.id.tv_jiangchi_num)).getText().toString()));
        assertEquals("鄂州晃晃新春大奖赛", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_join).getVisibility());

        // the ticket is confirmed, then the match starts in the game
        AppHost.tap(screen.findViewById(R.id.iv_join));
        MatchConfirmDialog confirm = dialog(MatchConfirmDialog.class);
        assertEquals("是否使用200金币参加比赛", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        AppHost.tap(confirm.findViewById(R.id.btn_confirm));
        // Confirming starts the transition into the game, and the game URL must carry the match's
        // activityid.
        AppHost.started(TransitionActivity.class);
        assertTrue(GameBridge.getGameUrl(), GameBridge.getGameUrl().contains("spring"));
        // Joining records the user in the match's current wins.
        assertTrue(match.currWins.containsKey(user.userid));

        // with too few 金币 the screen sends the user to exchange some
        user.balance.put("C1", 100);
        AppHost.tap(screen.findViewById(R.id.iv_join));
        // The confirm dialog still shows at 100 coins; the balance is checked after it, and the
        // shortage dialog opens instead of the game.
        AppHost.tap(dialog(MatchConfirmDialog.class).findViewById(R.id.btn_confirm));
        MatchCommonDialog shortOfCoins = dialog(MatchCommonDialog.class);
        assertEquals("金币不足，快去兑换金币吧", ((TextView) shortOfCoins.findViewById(R.id.tv_title)).getText().toString());
        shortOfCoins.dismiss();

        // the ranking of the best streaks
        AppHost.tap(screen.findViewById(R.id.iv_go_rank));
        MatchRankDialog ranking = dialog(MatchRankDialog.class);
        // its list is laid out in the next frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> levels = RankListActivityTest.texts(ranking.getWindow().getDecorView());
        // The texts come in layout order, so the entry right after "9胜" is its player count; the
        // whole list serves as the failure message.
        assertEquals(levels.toString(), "1人", levels.get(levels.indexOf("9胜") + 1));
    }

    /** The dialog of this class that shows, once it does (a loading dialog may show over it). */
    private static <D extends Dialog> D dialog(Class<D> cls) throws Exception {
        // A one-slot array lets the lambda store its result, since a captured local must be
        // effectively final.
        Object[] found = new Object[1];
        AppHost.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Keeps the last matching dialog that is still showing, and otherwise leaves the
                // earlier find in place, so a loading dialog on top does not hide it.
                found[0] = cls.isInstance(dialog) && dialog.isShowing() ? dialog : found[0];
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }
}
