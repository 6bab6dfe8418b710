/*
 * Exercises the tournament screen, opened from the home screen's match tile, against a test
 * server. The first test seeds three coin tournaments, one points tournament and a past record. It
 * checks the list, the condition and prize text in the dialog, a signup that enters the game, a
 * signup refused for too few coins, a refused points signup and the record list. The second test
 * rebuilds the screen from saved state and checks that the coin list loads again. tournament adds
 * a tournament with shared defaults, frames idles the main looper and list finds a page's
 * RecyclerView.
 */
package com.dravitro.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.module.game.dialog.TournamentDialog;
import com.dravitro.module.home.fragment.CoinMatchFragment;
import com.dravitro.module.home.fragment.IntegralMatchFragment;

import gameserver.GameServer;
import gameserver.Store;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tournaments, from the home screen's match tile, and the user's tournament records. */
@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest {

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
    public void aTournamentIsJoinedWithItsTicketAndTheRecordsListThePlaces() throws Exception {
        Store.User user = AppHost.returningSession(server);
        // The 150 金币 under C1 covers the 100 ticket but not the 1000 one, and M1 at 0 leaves
        // nothing to exchange.
        user.balance.put("C1", 150);
        user.balance.put("M1", 0);
        // arenaType "1" goes to the coin page and "2" to the points page, so the coin page lists
        // ids 1, 2 and 4.
        Store.Tournament coins = tournament(1, "1", "金币快赛", 100);
        Store.Tournament dear = tournament(2, "1", "金币大赛", 1000);
        Store.Tournament points = tournament(3, "2", "积分赛", 50);
        // The same rule without bonusConf, for the case with no prize table.
        tournament(4, "1", "金币新手赛", 0).ruleInfo = "{\"joinPeopleCnt\":4,\"bonusBank\":3,\"bonusType\":1}";
        Store.TournamentRecord record = new Store.TournamentRecord();
        record.userid = user.userid;
        record.tournamentId = coins.id;
        record.rank = 2;
        record.award = "200金币";
        record.time = LocalDateTime.of(2020, 4, 1, 20, 30);
        server.store.tournamentRecords.add(record);

        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.iv_match));
        MatchActivity matches = AppHost.next(MatchActivity.class);
        ViewPager pager = matches.findViewById(R.id.view_pager);
        AppHost.waitFor(() -> list(matches, CoinMatchFragment.class) != null
                && list(matches, CoinMatchFragment.class).getAdapter().getItemCount() == 3);
        frames();
        RecyclerView coinList = list(matches, CoinMatchFragment.class);
        assertEquals("金币快赛", ((TextView) coinList.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("100金币", ((TextView) coinList.getChildAt(0).findViewById(R.id.tv_ticket)).getText().toString());

        // one with no prize table (no bonusConf) still tells its conditions
        AppHost.tap(coinList.getChildAt(2));
        TournamentDialog plain = (TournamentDialog) ShadowDialog.getLatestDialog();
        // Built from joinPeopleCnt 4, bonusBank 3 and the ticket, which shows as 0金币.
        assertEquals("比赛条件：满4人开赛\n奖励名词：前3名\n比赛门票：0金币",
                ((TextView) plain.findViewById(R.id.tv_desc)).getText().toString());
        AppHost.tap(plain.findViewById(R.id.btn_close));

        // the dialog tells the conditions; signing up goes into the game
        AppHost.tap(coinList.getChildAt(0));
        TournamentDialog dialog = (TournamentDialog) ShadowDialog.getLatestDialog();
        assertEquals("比赛条件：满4人开赛\n奖励名词：前3名\n比赛门票：100金币",
                ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        AppHost.tap(dialog.findViewById(R.id.tv_prize));
        // bonusConf "1:500|2-3:200" splits on "|" into one line per entry. The range 2-3 shows as
        // 2~3, and each line ends in a newline.
        assertEquals("第1名：500金币\n第2~3名：200金币\n", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        AppHost.tap(dialog.findViewById(R.id.btn_signup));
        AppHost.started(TransitionActivity.class);
        // The game URL carries the tournament room action, and the server lists the user as a
        // player.
        assertTrue(GameBridge.getGameUrl(), GameBridge.getGameUrl().contains("\"action\":\"tournamentcreateroom\""));
        assertTrue(coins.players.contains(user.userid));

        // a ticket above the 金币 held: the recharge offer (too few 乐豆 to exchange)
        AppHost.tap(coinList.getChildAt(1));
        // The 1000 ticket is above the 150 held, so a CommonDialog offer shows and the user is not
        // added.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_signup));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.dravitro.common.dialog.CommonDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!dear.players.contains(user.userid));

        // the points tournament, with no points
        pager.setCurrentItem(1);
        frames();
        AppHost.tap(list(matches, IntegralMatchFragment.class).getChildAt(0));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_signup));
        AppHost.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // No one was added to the points tournament.
        assertTrue(points.players.isEmpty());

        // the records, from the title bar
        AppHost.tap(matches.findViewById(R.id.right_text));
        MatchRecordActivity records = AppHost.next(MatchRecordActivity.class);
        RecyclerView recordList = records.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> recordList.getAdapter().getItemCount() > 0);
        frames();
        assertEquals("金币快赛", ((TextView) recordList.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The record's time is shown to the minute, date first and then time.
        assertEquals("2020-04-01 20:30", ((TextView) recordList.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("200金币", ((TextView) recordList.getChildAt(0).findViewById(R.id.tv_award)).getText().toString());
    }

    @Test
    public void theTournamentsListAgainOnceTheScreenIsRecreated() throws Exception {
        AppHost.returningSession(server);
        tournament(1, "1", "金币快赛", 100);

        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.iv_match));
        // The captured intent is reused to build the activity by hand, so its lifecycle can be
        // driven.
        Intent intent = AppHost.started(MatchActivity.class);
        ActivityController<MatchActivity> first = Robolectric.buildActivity(MatchActivity.class, intent).setup();
        AppHost.waitFor(() -> list(first.get(), CoinMatchFragment.class) != null
                && list(first.get(), CoinMatchFragment.class).getAdapter().getItemCount() == 1);

        // turned (recreated from its saved state): the restored pages get the list again
        Bundle state = new Bundle();
        // The state is saved between pause and stop, as on a real rotation, and then the first
        // instance is destroyed.
        first.pause().saveInstanceState(state).stop().destroy();
        // setup(state) restores the saved fragments, and the wait fails unless their list is
        // filled once more.
        MatchActivity matches = Robolectric.buildActivity(MatchActivity.class, intent).setup(state).get();
        AppHost.waitFor(() -> list(matches, CoinMatchFragment.class) != null
                && list(matches, CoinMatchFragment.class).getAdapter().getItemCount() == 1);
        frames();
        RecyclerView coinList = list(matches, CoinMatchFragment.class);
        assertEquals("金币快赛", ((TextView) coinList.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Every tournament made here is ezhouhh, with four players to start, three prize places and
     * the two-entry prize table; callers may replace ruleInfo afterwards.
     */
    private Store.Tournament tournament(int id, String arenaType, String name, int ticket) {
        Store.Tournament tournament = new Store.Tournament();
        tournament.id = id;
        tournament.gameType = "ezhouhh";
        tournament.gameName = "鄂州晃晃";
        tournament.name = name;
        tournament.arenaType = arenaType;
        tournament.ticket = ticket;
        tournament.ruleInfo = "{\"joinPeopleCnt\":4,\"bonusBank\":3,\"bonusType\":1,\"bonusConf\":\"1:500|2-3:200\"}";
        server.store.tournaments.add(tournament);
        return tournament;
    }

    /** Lets a second of the clock pass, in which the frames lay out the lists. */
    private static void frames() {
        // Advances the main looper by one second of virtual time, running what was posted within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The list of the page's fragment (金币赛 or 积分赛), once its view is made. */
    private static RecyclerView list(MatchActivity matches, Class<?> page) {
        // Returns the list of the first fragment of the class whose view exists, or null before
        // that, which the waits check for.
        for (Fragment fragment : matches.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }
}
