/*
 * Covers the entertainment hall, reached from the home screen's play tile, and the arena list with
 * the user's daily ranks, against a local server seeded in each test with two game types and their
 * arenas. The first test checks that quick start picks the tier that the user's 3000 coins fit and
 * hands its arena id to the game engine. It then checks that tapping a tier the coins fall short
 * of opens the exchange dialog priced in 乐豆. The second test adds today's wins for the user and a
 * rival and checks the rank and wins shown for each game, including a row that has no result.
 */
package com.dravitro.module.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.ChallengeListActivity;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.home.dialog.NotEnoughCoinsDialog;

import gameserver.GameServer;
import gameserver.Store;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The entertainment hall, from the home screen's tile to the game. */
@RunWith(RobolectricTestRunner.class)
public class EntertainmentGameActivityTest {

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
    public void aQuickStartTakesTheTierTheCoinsFitAndTooFewCoinsLeadToTheExchange() throws Exception {
        Store.User user = AppHost.returningSession(server);
        user.balance.put("C1", 3000);
        server.store.gameTypes.add(new Store.GameType("doudizhu", "斗地主"));
        server.store.gameTypes.add(new Store.GameType("ezhouhh", "鄂州晃晃"));
        // Kept so its id can be found in the engine JSON; its base of 10 shows up as "底分10" in the
        // start text.
        Store.Arena low = server.store.newArena("doudizhu", "初级场", 10, 1000, 10000);
        // Its 3500 is 500 above the user's 3000 coins, which is the shortfall the exchange dialog
        // prices.
        server.store.newArena("doudizhu", "高级场", 100, 3500, 1000000000);
        server.store.newArena("ezhouhh", "新手场", 5, 0, 10000);

        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.iv_play));
        EntertainmentGameActivity hall = AppHost.next(EntertainmentGameActivity.class);
        TextView startText = hall.findViewById(R.id.tv_start_des);
        // Arenas arrive from the server after the hall opens, so the test waits for the start text
        // that joins the tier's name and its base score.
        AppHost.waitFor(() -> "初级场   底分10".equals(startText.getText().toString()));
        assertEquals("斗地主", ((TextView) hall.findViewById(R.id.title_text)).getText().toString());
        assertEquals("3000", ((TextView) hall.findViewById(R.id.coins_text)).getText().toString());

        AppHost.tap(hall.findViewById(R.id.btn_quick_start));
        AppHost.started(TransitionActivity.class);
        // Quick start hands the low tier's arena id and the pkcreateroom action to the engine
        // through GameBridge.
        assertTrue(GameBridge.getGameUrl(), GameBridge.getGameUrl().contains("\"arenaid\":\"" + low.id + "\""));
        assertTrue(GameBridge.getGameUrl().contains("\"action\":\"pkcreateroom\""));

        // the high tier asks for 500 金币 more: 5000 乐豆 buy them
        user.balance.put("M1", 6000);
        // The tier grid lives in the hall's second fragment, so this lookup depends on the order
        // in which the fragments were added.
        GridView tiers = hall.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.challenge_grid);
        // The grid fills after a server reply; child 1 is the high tier, in the order the arenas
        // were created.
        AppHost.waitFor(() -> tiers.getChildCount() == 2);
        AppHost.tap(tiers.getChildAt(1).findViewById(R.id.root_layout));
        // The dialog is checked for both its type and its showing state, because it can become the
        // latest dialog before it shows.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotEnoughCoinsDialog
                && ShadowDialog.getLatestDialog().isShowing());
        NotEnoughCoinsDialog exchange = (NotEnoughCoinsDialog) ShadowDialog.getLatestDialog();
        // The price is ten times the 500 coins short.
        assertEquals("5000兑换", ((Button) exchange.findViewById(R.id.btn_confirm)).getText().toString());
    }

    @Test
    public void theArenaListShowsTheUsersPlaceInEachGameToday() throws Exception {
        Store.User user = AppHost.returningSession(server);
        server.store.gameTypes.add(new Store.GameType("doudizhu", "斗地主"));
        server.store.gameTypes.add(new Store.GameType("ezhouhh", "鄂州晃晃"));
        server.store.newArena("doudizhu", "初级场", 10, 1000, 10000);
        server.store.newArena("ezhouhh", "新手场", 5, 0, 10000);
        Store.User rival = server.store.newUser();
        // The rival's 9 wins beat the user's 4, which puts the user second, as in "当前排名 2".
        win(rival, "doudizhu", 9);
        win(user, "doudizhu", 4);

        // the list's own starter: nothing in this version opens it
        ChallengeListActivity.startActivity(AppHost.home());
        ChallengeListActivity list = AppHost.next(ChallengeListActivity.class);
        ListView games = list.findViewById(R.id.lv_data);
        // One row per game type once the list has loaded from the server.
        AppHost.waitFor(() -> games.getAdapter().getCount() == 2);
        // laid out in the next frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("斗地主娱乐场", ((TextView) games.getChildAt(0).findViewById(R.id.game_name)).getText().toString());
        assertEquals("当前排名 2", ((TextView) games.getChildAt(0).findViewById(R.id.game_rank)).getText().toString());
        assertEquals("4 胜", ((TextView) games.getChildAt(0).findViewById(R.id.tv_success_num)).getText().toString());
        // the next row, below the screen's edge: no place there
        View second = games.getAdapter().getView(1, null, games);
        assertEquals("当前排名 --", ((TextView) second.findViewById(R.id.game_rank)).getText().toString());
    }

    /**
     * Adds a single day's result for one player and game; the date is today so it counts for the
     * list's current ranks.
     */
    private void win(Store.User player, String gameType, int wins) {
        Store.PkResult result = new Store.PkResult();
        result.userid = player.userid;
        result.gameType = gameType;
        result.day = LocalDate.now();
        result.winNum = wins;
        server.store.pkResults.add(result);
    }
}
