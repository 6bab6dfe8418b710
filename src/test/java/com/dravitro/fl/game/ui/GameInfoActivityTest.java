/*
 * Drives the game list screen end to end against a local game server that is started before the
 * test and stopped after it. The test seeds an agent, a returning user invited by that agent and a
 * card-game room created by the agent. It then opens the list with two games, one of which is also
 * the first mini game. The first tile leads to the card game's info screen, where the balance,
 * joining by room number, creating a room and recharging are checked. The second tile leads to the
 * mini game's screen, its matching page, the invite card and the share card, and later taps reuse
 * the list and info screens opened earlier.
 */
package com.dravitro.fl.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.InviteCodeActivity;
import com.dravitro.fl.activity.MoreGameDetailActivity;
import com.dravitro.fl.activity.RechargeActivity;
import com.dravitro.fl.activity.ShareCodeActivity;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.common.ui.X5WebActivity;
import com.dravitro.fl.response.model.GameHall;
import com.dravitro.module.game.activity.RankListActivityTest;
import com.dravitro.module.message.ui.CreateRoomActivity;

import gameserver.GameServer;
import gameserver.Store;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The old game hall's screens, from its game list (nothing in this version hosts the old hall tab). */
@RunWith(RobolectricTestRunner.class)
public class GameInfoActivityTest {

    /**
     * Set again by each setUp and stopped in tearDown, so no test sees another test's store.
     */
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
    public void aCardGamesRoomsAndAMiniGamesStartAndInvite() throws Exception {
        // The agent is made first so its userid can become the user's inviter; the invite card
        // later shows this agent's nickname.
        Store.User agent = server.store.newUser();
        Store.User user = AppHost.returningSession(server);
        user.inviter = agent.userid;
        // The agent creates the room, not the phone's user; its roomid is what gets typed into the
        // join dialog.
        Store.Room room = server.store.newRoom(null, "ezhouhh", "{}", agent.userid);
        ArrayList<GameHall.GamesEntity> games = new ArrayList<>();
        games.add(game("ezhouhh", "鄂州晃晃", ""));
        // This one entity goes into both lists, so the grid's second tile is the mini game that
        // opens its own info screen.
        GameHall.GamesEntity wuziqi = game("s-wuziqi", "五子棋", "http://127.0.0.1/wuziqi/index.html");
        games.add(wuziqi);
        ArrayList<GameHall.GamesEntity> miniGames = new ArrayList<>();
        miniGames.add(wuziqi);
        miniGames.add(game("s-tiaoqi", "跳棋", "http://127.0.0.1/tiaoqi/index.html"));
        MoreGameDetailActivity.startActivity(AppHost.home(), games, miniGames, false);
        MoreGameDetailActivity list = AppHost.next(MoreGameDetailActivity.class);
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // Tiles are bound after the activity starts, so the test waits for both before tapping by
        // index: child 0 is the card game and child 1 the mini game, in the order of the games
        // list.
        AppHost.waitFor(() -> grid.getChildCount() == 2);

        // a card game: the user's balance, a room joined by its number, a room created from the rule
        AppHost.tap(grid.getChildAt(0));
        GameInfoActivity info = AppHost.next(GameInfoActivity.class);
        assertEquals("鄂州晃晃", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        // The balance arrives from a server reply after the screen shows, so the test polls for it
        // instead of asserting at once.
        AppHost.waitFor(() -> "1000".equals(((TextView) info.findViewById(R.id.tv_ledou)).getText().toString()));
        AppHost.tap(info.findViewById(R.id.layout_join));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_room_id)).setText(room.roomid);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        AppHost.started(TransitionActivity.class);
        // The typed room number reaches the game engine as the inviteCode field of the JSON held
        // by GameBridge; passing that JSON as the message prints it if the check fails.
        assertTrue(GameBridge.getGameUrl(), GameBridge.getGameUrl().contains("\"inviteCode\":\"" + room.roomid + "\""));
        AppHost.tap(info.findViewById(R.id.layout_create));
        CreateRoomActivity create = AppHost.next(CreateRoomActivity.class);
        // The create screen is filled from the card game's rule, and "16局" is one of the texts
        // collected under its root layout.
        assertTrue(RankListActivityTest.texts(create.findViewById(R.id.layout_root)).contains("16局"));
        AppHost.tap(info.findViewById(R.id.tv_ledou));
        AppHost.started(RechargeActivity.class);

        // a mini game: its page started to be matched, and the invite card
        AppHost.tap(grid.getChildAt(1));
        MiniGameInfoActivity mini = AppHost.next(MiniGameInfoActivity.class);
        assertEquals("五子棋", ((TextView) mini.findViewById(R.id.tv_title)).getText().toString());
        AppHost.tap(mini.findViewById(R.id.btn_quick_start));
        Intent page = AppHost.started(X5WebActivity.class);
        // The url extra is the mini game's gameAddress, unchanged.
        assertEquals("http://127.0.0.1/wuziqi/index.html", page.getStringExtra("url"));
        assertEquals("pipei", page.getStringExtra("appAction"));
        AppHost.tap(mini.findViewById(R.id.btn_invite));
        InviteCodeActivity invite = AppHost.next(InviteCodeActivity.class);
        // The invite code shown is the user's own userid.
        assertEquals(user.userid, ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString());
        // The agent row only appears after the inviter's details come back from the server, hence
        // the wait.
        AppHost.waitFor(() -> invite.findViewById(R.id.agent_layout).isShown());
        assertEquals(agent.nickName, ((TextView) invite.findViewById(R.id.agent_name)).getText().toString());
        AppHost.tap(invite.findViewById(R.id.btn_friend_share));
        ShareCodeActivity card = AppHost.next(ShareCodeActivity.class);
        assertEquals(user.userid, ((TextView) card.findViewById(R.id.tv_invite_code)).getText().toString());
        // closed and opened again: the closed one hears the app's events no more
        invite.finish();
        AppHost.tap(mini.findViewById(R.id.btn_invite));
        AppHost.next(InviteCodeActivity.class);
        // Opening the card again registers a new instance; the finished one must have left the
        // default EventBus, or it would go on receiving events.
        assertFalse(EventBus.getDefault().isRegistered(invite));
    }

    /**
     * Builds a bare entity with only type, name and address set; the card game passes an empty
     * address.
     */
    private static GameHall.GamesEntity game(String gameType, String gameName, String gameAddress) {
        GameHall.GamesEntity game = new GameHall.GamesEntity();
        game.gameType = gameType;
        game.gameName = gameName;
        game.gameAddress = gameAddress;
        return game;
    }
}
