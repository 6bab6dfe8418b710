/*
 * Drives the club room screens end to end with Robolectric, against an in-process game server that
 * is started fresh for each test and stopped afterwards. setUp seeds the server's store with a
 * club, its doudizhu game entry and one started room holding two members, so both tests begin from
 * the same single room. The first test goes from the tea house to the room list, checks the row
 * and its score dialog, then goes back. The second opens the room list only to make the club
 * current, then starts ClubMainActivity and follows each of its buttons.
 */
package com.dravitro.fl.activity;

import static com.dravitro.fl.activity.ClubAutoSettingListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.club.activity.TeaHouseActivity;
import com.dravitro.module.club.dialog.CurrScoreDialog;

import gameserver.GameServer;
import gameserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The club's rooms as a list, the switch to and from the tea house, and ClubMainActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ClubRoomListActivityTest {

    /**
     * Created fresh for each test by AppHost.startServer, and handed to AppHost.stop in tearDown.
     */
    private GameServer server;
    /**
     * The seeded club; its clubid is the value that the routes, the Intent extras and the
     * assertions are compared against.
     */
    private Store.Club club;
    private Store.User player;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Store.User owner = ClubHost.member(server, null);
        club = server.store.newClub(owner, "好友会");
        ClubHost.games(server, "doudizhu", "斗地主");
        player = ClubHost.member(server, club);
        // The config JSON feeds the row's description: totalGameNums 16, maxMember 2 and
        // roomChargeType 2 are expected to read back as "16局|2人|平摊付费".
        Store.Room room = server.store.newRoom(club.clubid, "doudizhu",
                "{\"gameType\":\"doudizhu\",\"totalGameNums\":16,\"maxMember\":2,\"roomChargeType\":2}", player.userid);
        // Two userids against maxMember 2 give the "2/2" member count, and the starttime set below
        // is what the row is expected to show as in play.
        room.userids.add(player.userid);
        room.userids.add(ClubHost.member(server, club).userid);
        room.starttime = Store.now();
        // This 30 is the value that the score dialog's first score field must show.
        room.scores.put(player.userid, 30);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theRoomsAsAListAndBackToTheTeaHouse() throws Exception {
        AppHost.home();
        ARouter.getInstance().build(Uri.parse("/club/teahouse?clubid=" + club.clubid)).navigation();
        TeaHouseActivity teaHouse = AppHost.next(TeaHouseActivity.class);
        AppHost.waitFor(() -> "好友会".equals(text(teaHouse, R.id.tea_name)));
        // the header's list button: the same rooms as a list
        AppHost.tap(teaHouse.findViewById(R.id.list_btn));
        // Opening the list finishes the tea house, so the later return has to start a new
        // TeaHouseActivity rather than resume this one.
        assertTrue(teaHouse.isFinishing());

        ClubRoomListActivity roomList = AppHost.next(ClubRoomListActivity.class);
        ListView rooms = roomList.findViewById(R.id.lv_data);
        // The list fills only after the store answers, so the test waits for its single row before
        // it reads any child.
        AppHost.waitFor(() -> rooms.getChildCount() == 1);
        assertEquals("房间数：1", text(roomList, R.id.tv_room_num));
        assertEquals("管理", text(roomList, R.id.tv_manage));
        assertEquals("斗地主", text(rooms.getChildAt(0), R.id.tv_game_name));
        assertEquals("16局|2人|平摊付费", text(rooms.getChildAt(0), R.id.tv_room_desc));
        assertEquals("2/2", text(rooms.getChildAt(0), R.id.tv_member_num));
        assertEquals("游戏中", text(rooms.getChildAt(0), R.id.tv_room_status));

        // a game in play: the owner sees its scores
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CurrScoreDialog);
        Dialog scores = ShadowDialog.getLatestDialog();
        assertEquals("30", text(scores.getWindow().getDecorView(), R.id.tv_score_1));
        scores.dismiss();

        // the tea-house button goes back to the tables
        AppHost.tap(roomList.findViewById(R.id.btn_teaHouse));
        assertTrue(roomList.isFinishing());
        // This is checked through the started Intent rather than a live screen, and its clubid
        // extra must name the same club.
        Intent teaHouseAgain = AppHost.started(TeaHouseActivity.class);
        assertEquals(club.clubid, teaHouseAgain.getStringExtra("clubid"));
    }

    @Test
    public void theClubsMainButtonsOpenTheCurrentClubsScreens() throws Exception {
        AppHost.home();
        // the room list makes the club the current one; nothing opens ClubMainActivity: its starter
        ARouter.getInstance().build(Uri.parse("/club/clubRoomList?clubid=" + club.clubid)).navigation();
        ClubRoomListActivity roomList = AppHost.next(ClubRoomListActivity.class);
        AppHost.waitFor(() -> "好友会".equals(text(roomList, R.id.title_text)));
        // The starter takes only a context, so the club the main screen works with comes from the
        // room list having made it current.
        ClubMainActivity.startActivity(roomList);
        ClubMainActivity main = AppHost.next(ClubMainActivity.class);

        AppHost.tap(main.findViewById(R.id.btn_member));
        // The member and rule screens are checked only through the clubid extra of their Intent,
        // while the rank screen is awaited until its title shows the club name.
        assertEquals(club.clubid, AppHost.started(ClubMemberActivity.class).getStringExtra("clubid"));
        AppHost.tap(main.findViewById(R.id.btn_wanfa));
        assertEquals(club.clubid, AppHost.started(ClubInfoActivity.class).getStringExtra("clubid"));
        AppHost.tap(main.findViewById(R.id.btn_rank));
        ClubRankActivity rank = AppHost.next(ClubRankActivity.class);
        AppHost.waitFor(() -> "好友会".equals(text(rank, R.id.title)));
        // The room button must lead to a fresh room list that shows the same single seeded room.
        AppHost.tap(main.findViewById(R.id.btn_room));
        ClubRoomListActivity again = AppHost.next(ClubRoomListActivity.class);
        AppHost.waitFor(() -> ((ListView) again.findViewById(R.id.lv_data)).getChildCount() == 1);
    }
}
