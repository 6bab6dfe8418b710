/*
 * Drives the friend profile screens end to end against an in-process game server. setUp starts the
 * server, opens a returning session and writes a mutual friendship into the server's store. Each
 * test then seeds clubs, game types or rooms, opens home, routes to the profile through ARouter,
 * and follows the UI into the settings, remark or name-card editors. Assertions read both the
 * views and the server's store objects, so a change made in the UI is checked where the server
 * keeps it. tearDown stops the server after every test, so nothing carries over.
 */
package com.dravitro.module.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.message.ImUsers;
import com.dravitro.module.message.Views;
import com.dravitro.module.message.business.ConversationBusiness;
import com.tencent.TIMConversationType;

import gameserver.GameServer;
import gameserver.Store;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A player's profile, a friend's settings (remark, delete) and a member's name card in a club. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileActivityTest {

    private GameServer server;
    private Store.User user;
    private Store.User friend;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.returningSession(server);
        // The friend exists only in the server's store. Its nickname and signature are what the
        // profile's text views must show.
        friend = server.store.newUser();
        friend.nickName = "小明";
        friend.signature = "周末约牌";
        // The friendship is written into both users' lists. The delete step later checks that it
        // is gone from the user's list.
        user.friends.add(friend.userid);
        friend.friends.add(user.userid);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void aFriendsProfileShowsClubsAndGamesAndTheFriendIsRenamedThenRemoved() throws Exception {
        // One club of the friend and one finished room of type ddz are what fill the club and game
        // grids. The game type must be registered so that the room's type can show as a game name.
        server.store.newClub(friend, "好友会");
        Store.GameType ddz = new Store.GameType();
        ddz.gameType = "ddz";
        ddz.gameName = "斗地主";
        server.store.gameTypes.add(ddz);
        Store.RoomRecord room = new Store.RoomRecord();
        room.gameType = "ddz";
        room.startTime = LocalDateTime.now().minusHours(1);
        room.endTime = LocalDateTime.now();
        room.players.add(friend.userid);
        server.store.roomRecords.add(room);
        // A message from the friend gives the user a conversation, which deleting the friend must
        // clear.
        ImUsers.sendText(friend.userid, TIMConversationType.C2C, user.userid, "在吗");
        AppHost.home();

        // This route carries the user id in the query string rather than as an extra.
        ARouter.getInstance().build(Uri.parse("/friends/userProfile?userid=" + friend.userid)).navigation();
        FriendProfileActivity profile = AppHost.next(FriendProfileActivity.class);
        AppHost.waitFor(() -> Views.shows(profile, R.id.tv_nickname, "小明"));
        assertTrue(Views.shows(profile, R.id.tv_userid, "ID:" + friend.userid) && Views.shows(profile, R.id.tv_signature, "周末约牌"));
        GridView clubs = profile.findViewById(R.id.gv_club);
        GridView games = profile.findViewById(R.id.gv_game);
        // Waits for exactly one item in each adapter, matching the single club and the single room
        // seeded above, before the item texts are read.
        AppHost.waitFor(() -> clubs.getAdapter().getCount() == 1 && games.getAdapter().getCount() == 1);
        AppHost.waitFor(() -> Views.shows(profile, R.id.tv_name, "好友会") && Views.shows(profile, R.id.t_name, "斗地主"));
        AppHost.tap(profile.findViewById(R.id.btn_say_hello));
        // The say-hello button starts the chat with the friend's id under the extra "identify".
        assertEquals(friend.userid, AppHost.started(ChatActivity.class).getStringExtra("identify"));

        // a friend's settings: the remark
        AppHost.tap(((TitleBarView) profile.findViewById(R.id.title_bar)).getRightButton());
        FriendSettingActivity settings = AppHost.next(FriendSettingActivity.class);
        AppHost.tap(settings.findViewById(R.id.rl_remark));
        EditRemarkActivity remark = AppHost.next(EditRemarkActivity.class);
        EditText remarkText = remark.findViewById(R.id.et_remark);
        // the IM knows the game server's friend by the nickname
        assertEquals("小明", remarkText.getText().toString());
        TitleBarView remarkBar = remark.findViewById(R.id.title_bar);
        // A remark of only spaces counts as empty: a toast appears and the screen stays open, so
        // the same editor is reused for the valid remark.
        remarkText.setText("  ");
        AppHost.tap(remarkBar.getRightButton());
        assertEquals("请输入备注名", ShadowToast.getTextOfLatestToast());
        remarkText.setText("老同学");
        AppHost.tap(remarkBar.getRightButton());
        // Saving is asynchronous, so the remark is read from the server's user only after the
        // editor finishes.
        AppHost.waitFor(remark::isFinishing);
        assertEquals("老同学", user.remarks.get(friend.userid));

        // and deleting the friend, with the chat
        AppHost.tap(settings.findViewById(R.id.btn_delete));
        // The confirm dialog names the friend by nickname, not by the remark just saved.
        assertEquals("将“小明”删除，同时删除与该好友的聊天记录",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Deleting closes both the settings screen and the profile beneath it.
        AppHost.waitFor(() -> settings.isFinishing() && profile.isFinishing());
        assertFalse(user.friends.contains(friend.userid));
        assertTrue(ConversationBusiness.getInstance().getConversationList().isEmpty());
    }

    @Test
    public void aClubsCaptainSeesAMembersGamesInTheClubAndSetsTheirNameCard() throws Exception {
        // The user creates the club and the friend joins it. The room carries the club's id, so it
        // counts toward the member's games in that club.
        Store.Club club = server.store.newClub(user, "好友会");
        server.store.join(club, friend.userid);
        Store.RoomRecord room = new Store.RoomRecord();
        room.gameType = "ddz";
        room.clubid = club.clubid;
        room.startTime = LocalDateTime.of(2026, 3, 1, 20, 0);
        room.endTime = LocalDateTime.of(2026, 3, 1, 21, 0);
        room.players.add(friend.userid);
        server.store.roomRecords.add(room);
        AppHost.home();

        // as the club's member list opens it for its captain
        ARouter.getInstance().build("/friends/userProfile").withString("userid", friend.userid).withString("clubid", club.clubid)
                .withString("inClubid", club.clubid).withString("postType", "1").withString("remark", friend.nickName).navigation();
        FriendProfileActivity profile = AppHost.next(FriendProfileActivity.class);
        // One seeded room gives a total of 1. The last game time shows only the date part of the
        // room's times.
        AppHost.waitFor(() -> Views.shows(profile, R.id.tv_total_gamenum, "1"));
        assertTrue(Views.shows(profile, R.id.tv_last_gametime, "2026-03-01"));
        assertTrue(Views.shows(profile, R.id.tv_name_card, "小明"));

        AppHost.tap(profile.findViewById(R.id.club_name_card_layout));
        EditClubNameCardActivity edit = AppHost.next(EditClubNameCardActivity.class);
        TitleBarView bar = edit.findViewById(R.id.title_bar);
        assertEquals("小明", ((EditText) edit.findViewById(R.id.et_remark)).getText().toString());
        // unchanged, it cannot be saved
        assertFalse(bar.getRightButton().isEnabled());
        ((EditText) edit.findViewById(R.id.et_remark)).setText("阿明");
        AppHost.tap(bar.getRightButton());
        AppHost.waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The new name card is stored on the friend's membership in the club and appears on the
        // profile once the editor closes.
        assertEquals("阿明", club.members.get(friend.userid).namecard);
        assertTrue(Views.shows(profile, R.id.tv_name_card, "阿明"));
    }
}
