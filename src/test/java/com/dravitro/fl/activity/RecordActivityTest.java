/*
 * Checks the records screens against a local game server that holds hand-made room records, with a
 * returning session signed in and one game type, gdmj, registered so that records can show its
 * name. Each test builds rooms with the room helper and opens the records list, either from the
 * home screen's my tab or through the router path the club screens use. It then waits for the list
 * to bind rows before reading them. The tests cover today's and yesterday's tabs, a room's detail
 * with player totals and per-game scores, handing a replay to the game engine, a club filter,
 * paging in twenties, and the empty view.
 */
package com.dravitro.fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.RecordAdapter;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.module.home.activity.HomeActivity;

import gameserver.GameServer;
import gameserver.Store;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The records of the rooms the user played, today's and yesterday's, a room's games, and a game's replay. */
@RunWith(RobolectricTestRunner.class)
// a phone's screen, on which a room's games show below its four players
@Config(qualifiers = "w360dp-h760dp")
public class RecordActivityTest {

    private GameServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.returningSession(server);
        // Registers gdmj in the server's game types; the list takes the game's name shown in each
        // row from here.
        Store.GameType mahjong = new Store.GameType();
        mahjong.gameType = "gdmj";
        mahjong.gameName = "广东麻将";
        server.store.gameTypes.add(mahjong);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** A room of gdmj that ended at the given time; each game gives the players these scores in turn. */
    private Store.RoomRecord room(String roomid, LocalDateTime end, Store.User[] players, int[]... games) {
        // The start time is fixed at half an hour before the end, and the first player becomes the
        // record's owner. Scores go by position: with players {b, user, a, c} and a game of {5,
        // -3, 0, -2}, b gets 5 and the user -3. A score array shorter than the player list throws
        // ArrayIndexOutOfBoundsException. The record is added to the store before it is returned,
        // so callers can still set its fields afterwards.
        Store.RoomRecord record = new Store.RoomRecord();
        record.roomid = roomid;
        record.gameType = "gdmj";
        record.userid = players[0].userid;
        record.startTime = end.minusMinutes(30);
        record.endTime = end;
        for (Store.User player : players) {
            record.players.add(player.userid);
        }
        for (int[] scores : games) {
            Store.RoomGame game = new Store.RoomGame();
            for (int i = 0; i < players.length; i++) {
                game.scores.put(players[i].userid, scores[i]);
            }
            record.games.add(game);
        }
        server.store.roomRecords.add(record);
        return record;
    }

    private RecordActivity openRecords() throws Exception {
        HomeActivity home = AppHost.home();
        // The record entry exists only once the home screen has built its my page, so the wait
        // comes before the taps.
        AppHost.waitFor(() -> home.findViewById(R.id.tv_record) != null);
        AppHost.tap(home.findViewById(R.id.tab_my));
        AppHost.tap(home.findViewById(R.id.tv_record));
        return AppHost.next(RecordActivity.class);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Returns null while the row at that position is not yet laid out, which the waits below
        // poll for.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void theUserOpensARoomsGamesAndWatchesAReplay() throws Exception {
        Store.User a = server.store.newUser();
        Store.User b = server.store.newUser();
        Store.User c = server.store.newUser();
        // Rooms end at 00:40 today, so five minutes later is still today, while minusDays(1) puts
        // a room on yesterday's tab.
        LocalDateTime today = LocalDate.now().atTime(0, 40);
        Store.RoomRecord played = room("300001", today, new Store.User[]{b, user, a, c}, new int[]{5, -3, 0, -2},
                new int[]{10, -6, 1, -5});
        played.ruleInfo = "{\"roomChargeType\":\"2\"}";
        played.games.get(1).hasBackFile = false;
        room("300002", today.plusMinutes(5), new Store.User[]{user, a}, new int[]{1, -1});
        room("300003", today.minusDays(1), new Store.User[]{user, a}, new int[]{2, -2});
        // Room 300004 leaves out the user, so today's tab lists only 300001 and 300002.
        room("300004", today, new Store.User[]{a, b}, new int[]{2, -2});

        RecordActivity records = openRecords();
        assertEquals("我的战绩", text(records.getWindow().getDecorView(), R.id.title_text));
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Waits on both the count and the second row, since the adapter can report items before
        // the RecyclerView has laid them out.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2 && row(list, 1) != null);
        // newest first
        assertEquals("房间ID:300002", text(row(list, 0), R.id.tv_room_id));
        assertEquals("广东麻将", text(row(list, 1), R.id.tv_game_name));

        XTabLayout tabs = records.findViewById(R.id.xtab_layout);
        AppHost.tap(tabs.getTabAt(1).getTabView());
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1 && row(list, 0) != null);
        assertEquals("房间ID:300003", text(row(list, 0), R.id.tv_room_id));
        AppHost.tap(tabs.getTabAt(0).getTabView());
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2 && row(list, 1) != null);

        // Row 1 is room 300001, which ended five minutes before 300002.
        AppHost.tap(row(list, 1));
        RecordDetailActivity detail = AppHost.next(RecordDetailActivity.class);
        assertEquals("房间ID:300001", text(detail.getWindow().getDecorView(), R.id.tv_room_id));
        assertEquals("2局", text(detail.getWindow().getDecorView(), R.id.tv_game_num));
        // The roomChargeType of 2 in the rule info is what this fee type text comes from.
        assertEquals("平摊付费", text(detail.getWindow().getDecorView(), R.id.tv_fee_type));
        // the players by userid: the user, a, b (the owner), c; each total the sum of the games
        assertEquals(user.nickName, text(detail.getWindow().getDecorView(), R.id.tv_nickname_1));
        // Totals are sums over both games: the user -3 + -6 = -9, a 0 + 1 = +1, b 5 + 10 = +15, c
        // -2 + -5 = -7; positive totals carry a plus sign.
        assertEquals("-9", text(detail.getWindow().getDecorView(), R.id.tv_score_1));
        assertEquals("+1", text(detail.getWindow().getDecorView(), R.id.tv_score_2));
        assertEquals("+15", text(detail.getWindow().getDecorView(), R.id.tv_score_3));
        // The owner mark sits on slot 3, which is b's, since the room helper made the first player
        // the owner.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_owner_3).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_owner_1).getVisibility());
        assertEquals("-7", text(detail.getWindow().getDecorView(), R.id.tv_score_4));

        RecyclerView games = detail.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> games.getAdapter().getItemCount() == 2 && row(games, 1) != null);
        assertEquals("第1局", text(row(games, 0), R.id.tv_round));
        // Per-game scores keep the same slot order: in game 1 the user has -3 and b has +5.
        assertEquals("-3", text(row(games, 0), R.id.tv_round_score_1));
        assertEquals("+5", text(row(games, 0), R.id.tv_round_score_3));
        // the second game kept no replay file
        assertEquals(View.INVISIBLE, row(games, 1).findViewById(R.id.btn_replay).getVisibility());

        // the replay is handed to the game engine
        AppHost.tap(row(games, 0).findViewById(R.id.btn_replay));
        AppHost.next(TransitionActivity.class);
        AppHost.started(CocosActivity.class);
        // The engine activity takes its start parameters from the bridge, so the JSON is read
        // there; gameid is the game's number counted from 1, and the file name ends in
        // roomid_gameid.
        JSONObject replay = new JSONObject(GameBridge.getGameUrl());
        assertEquals("replay", replay.getString("action"));
        assertEquals("gdmj", replay.getString("gameType"));
        assertEquals("300001", replay.getString("roomid"));
        assertEquals("1", replay.getString("gameid"));
        assertTrue(replay.getString("fileName").endsWith("/replay/300001_1"));
    }

    @Test
    public void aClubsRecordsHoldTheUsersRoomsInThatClubOnly() throws Exception {
        Store.User a = server.store.newUser();
        Store.Club club = server.store.newClub(a, "好友会");
        server.store.join(club, user.userid);
        LocalDateTime today = LocalDate.now().atTime(0, 40);
        // The club id is set after the record was stored; the store holds this same object, so it
        // sees the change.
        room("300001", today, new Store.User[]{user, a}, new int[]{1, -1}).clubid = club.clubid;
        room("300002", today.plusMinutes(5), new Store.User[]{user, a}, new int[]{2, -2});

        AppHost.home();
        // as the club's screens open it
        ARouter.getInstance().build(Uri.parse("/club/clubRecord?isFromClub=true&clubid=" + club.clubid)).navigation();
        RecordActivity records = AppHost.next(RecordActivity.class);
        // The title changes to the club's name only once the club's data arrives, hence the wait
        // rather than a direct check.
        AppHost.waitFor(() -> "好友会".equals(text(records.getWindow().getDecorView(), R.id.title_text)));
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Only 300001, the club's room, is listed, although 300002 also has the user and ends
        // later.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1 && row(list, 0) != null);
        assertEquals("房间ID:300001", text(row(list, 0), R.id.tv_room_id));
    }

    @Test
    public void recordsComeTwentyAPageAndAnEmptyDayShowsTheEmptyView() throws Exception {
        Store.User a = server.store.newUser();
        // The rooms end one second apart from midnight, so all 45 fall on today and 400044 is the
        // newest.
        LocalDateTime today = LocalDate.now().atStartOfDay();
        for (int i = 0; i < 45; i++) {
            room(String.valueOf(400000 + i), today.plusSeconds(i), new Store.User[]{user, a}, new int[]{i, -i});
        }
        RecordActivity records = openRecords();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() >= 20 && row(list, 0) != null);
        assertEquals("房间ID:400044", text(row(list, 0), R.id.tv_room_id));
        // scrolling to the end of each page asks for the next one
        for (int page = 1; page <= 2; page++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Pages hold twenty: after the first scroll 40 rooms are expected, and after the
            // second all 45, the min of 45 and 60.
            int rooms = Math.min(45, 20 * (page + 1));
            AppHost.waitFor(() -> ((RecordAdapter) list.getAdapter()).getData().size() == rooms);
        }
        list.scrollToPosition(44);
        AppHost.waitFor(() -> row(list, 44) != null);
        // The last row holds the oldest room.
        assertEquals("房间ID:400000", text(row(list, 44), R.id.tv_room_id));

        XTabLayout tabs = records.findViewById(R.id.xtab_layout);
        AppHost.tap(tabs.getTabAt(1).getTabView());
        // Yesterday has no rooms, so the empty view shows and the refresh layout is hidden.
        AppHost.waitFor(() -> records.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, records.findViewById(R.id.refresh_layout).getVisibility());
    }
}
