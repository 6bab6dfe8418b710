/*
 * Drives the chat panel opened over the home page (ChatVerticalActivity) and the chat inside
 * CocosActivity, against a local game server. setUp seeds a friend named "小明" who is a friend on
 * both sides, a club the friend owns and the user has joined, and a hall message from a minute
 * ago. The tests walk the panel's hall, friend and club tabs and their dialogs, clearing and
 * reopening; open the panel through its ARouter route on a chosen tab; and use a room's voice
 * group, quick phrases and removal on game start. Several tests check that a closed or removed
 * chat is no longer registered on the EventBus.
 */
package com.dravitro.module.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.view.UserInfoDialog;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.message.ImUsers;
import com.dravitro.module.message.Views;
import com.dravitro.module.message.dialog.VisitingCardDialog;
import com.dravitro.module.message.widget.ChatHorizontalView;
import com.tencent.TIMConversationType;

import gameserver.GameServer;
import gameserver.Store;


import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The chat panel over the home page, and the chat inside a game. */
@RunWith(RobolectricTestRunner.class)
public class ChatVerticalActivityTest {

    private GameServer server;
    private Store.User user;
    private Store.User friend;
    private Store.Club club;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.returningSession(server);
        friend = server.store.newUser();
        // The nickname is set before any message so the friend's chat title and the user info
        // dialog can be matched by name.
        friend.nickName = "小明";
        user.friends.add(friend.userid);
        // Both lists are filled so the game server sees the friendship from either side.
        friend.friends.add(user.userid);
        club = server.store.newClub(friend, "好友会");
        server.store.join(club, user.userid);
        Store.HallMessage said = new Store.HallMessage();
        said.from = friend.userid;
        // Hall message time is in seconds: the current millisecond clock divided by 1000, minus
        // 60, so one minute ago.
        said.time = System.currentTimeMillis() / 1000 - 60;
        said.text = "大厅有人吗";
        server.store.hallMessages.add(said);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theHomePagesChatPanelShowsTheHallAFriendAndTheClub() throws Exception {
        club.notice = "周末比赛";
        // The first name card remark is what the card dialog shows in et_remark_1.
        friend.nameCardRemarks[0] = "常玩麻将";
        ImUsers.sendText(friend.userid, TIMConversationType.C2C, user.userid, "在吗");
        // A gameRecord card for the club with one player. Its title shows as left_title, and its
        // single player fills left_record_player_1.
        ImUsers.sendCustom(friend.userid, TIMConversationType.Group, club.clubid, "{\"cusType\":\"gameRecord\",\"title\":\"斗地主\","
                + "\"userList\":[{\"userid\":\"" + friend.userid + "\",\"rawUserid\":\"" + friend.userid + "\",\"nickName\":\"小明\",\"totalScore\":5}]}");
        HomeActivity home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.layout_marquee) != null);
        AppHost.tap(home.findViewById(R.id.layout_marquee));
        ChatVerticalActivity panel = AppHost.next(ChatVerticalActivity.class);

        // the hall's history from the server
        AppHost.waitFor(() -> Views.shows(panel, R.id.left_message_text, "大厅有人吗"));
        // friends: the conversations, then one of them
        assertTrue(Views.shows(panel, R.id.red_dot_friend, "1"));
        AppHost.tap(panel.findViewById(R.id.btn_friend));
        AppHost.waitFor(() -> panel.findViewById(R.id.content_layout) != null);
        AppHost.tap(panel.findViewById(R.id.content_layout));
        AppHost.waitFor(() -> Views.shows(panel, R.id.left_message_text, "在吗"));
        assertTrue(panel.findViewById(R.id.layout_c2c_title).isShown());

        // the clubs, their notice, a game record's player and a member's card
        AppHost.tap(panel.findViewById(R.id.btn_club));
        AppHost.waitFor(() -> Views.shows(panel, R.id.left_title, "斗地主"));
        assertTrue(Views.shows(panel, R.id.tab_title, "好友会"));
        assertTrue(panel.findViewById(R.id.container_marquee).isShown());
        AppHost.tap(panel.findViewById(R.id.left_record_player_1));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof VisitingCardDialog);
        AppHost.waitFor(() -> "常玩麻将".equals(((TextView) card.findViewById(R.id.et_remark_1)).getText().toString()));
        card.dismiss();
        AppHost.tap(panel.findViewById(R.id.left_head));
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof UserInfoDialog);
        AppHost.waitFor(() -> "小明".equals(((TextView) info.findViewById(R.id.tv_nickname)).getText().toString()));
        info.dismiss();

        // clearing the club's chat empties it on this phone
        AppHost.tap(panel.findViewById(R.id.iv_clear_message));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Confirming the clear removes the game record card from the club's chat.
        AppHost.waitFor(() -> !Views.shows(panel, R.id.left_title, "斗地主"));

        // closed and opened again: the closed panel hears the app's events no more
        panel.finish();
        AppHost.tap(home.findViewById(R.id.layout_marquee));
        AppHost.next(ChatVerticalActivity.class);
        // The old panel is checked only after a new one has opened. The new panel's registration
        // is then present, but the finished one's must not be.
        assertFalse(EventBus.getDefault().isRegistered(panel));
    }

    @Test
    public void openedOnAFriendsChatItStaysOnTheTabTheUserPicks() throws Exception {
        ImUsers.sendText(friend.userid, TIMConversationType.C2C, user.userid, "在吗");
        AppHost.home();
        // as the room list's setting button opens it for a member who may not open rooms
        ARouter.getInstance().build("/message/chatdialog").withString("defaultTab", "friend")
                .withString("defaultIdentify", friend.userid).navigation();
        ChatVerticalActivity panel = AppHost.next(ChatVerticalActivity.class);
        AppHost.waitFor(() -> Views.shows(panel, R.id.left_message_text, "在吗"));

        // in the hall, a new message keeps the hall on screen
        AppHost.tap(panel.findViewById(R.id.btn_home));
        AppHost.waitFor(() -> Views.shows(panel, R.id.left_message_text, "大厅有人吗"));
        ((EditText) panel.findViewById(R.id.chat_input)).setText("有人吗");
        AppHost.tap(panel.findViewById(R.id.send_btn));
        AppHost.waitFor(() -> Views.shows(panel, R.id.right_message_text, "有人吗"));
        // After sending in the hall the panel stays in the hall, so the friend chat's title bar
        // stays hidden.
        assertFalse(panel.findViewById(R.id.layout_c2c_title).isShown());
        AppHost.tap(panel.findViewById(R.id.btn_friend));
        // Going back to the friend tab returns to the open conversation with the friend, not the
        // list.
        AppHost.waitFor(() -> Views.shows(panel, R.id.left_message_text, "在吗"));

        // back to the list, a conversation deleted, then the hall and friends again: the list
        AppHost.tap(panel.findViewById(R.id.left_menu));
        AppHost.tap(panel.findViewById(R.id.delete));
        AppHost.tap(panel.findViewById(R.id.btn_home));
        AppHost.tap(panel.findViewById(R.id.btn_friend));
        // After a delete and a round trip through the hall, the friend tab shows the conversation
        // list and not the chat left earlier.
        assertTrue(panel.findViewById(R.id.layout_chat_list).isShown());
    }

    @Test
    public void aGamesChatShowsTheRoomAndOpensOnTheHallAndFriends() throws Exception {
        Store.User player = server.store.newUser();
        // Each player applies in turn, so the room's voice group holds both the sender and the
        // user before the message is sent.
        ImUsers.joinGroup("Voice@r1", player.userid, user.userid);
        ImUsers.sendText(player.userid, TIMConversationType.Group, "Voice@r1", "快点出牌");
        AppHost.home();
        Activity game = Robolectric.buildActivity(CocosActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CocosActivity.class)).setup().get();
        // the game script enters a friend room
        GameBridge.enterGame("r1", "4", null);
        AppHost.waitFor(() -> game.findViewById(R.id.lv_simple_data) != null);
        ListView ticker = game.findViewById(R.id.lv_simple_data);
        AppHost.waitFor(() -> ticker.getChildCount() == 1);
        assertEquals("快点出牌", ((TextView) ticker.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // a quick phrase goes to the room
        AppHost.tap(game.findViewById(R.id.btn_quick_input));
        ListView phrases = game.findViewById(R.id.lv_quick_short);
        AppHost.waitFor(() -> phrases.getChildCount() > 0);
        // Clicking the first phrase sends it to the room, which grows the ticker from one row to
        // two.
        phrases.performItemClick(phrases.getChildAt(0), 0, 0);
        AppHost.waitFor(() -> ticker.getChildCount() == 2);

        // opened: the room, then the hall, then the friends
        AppHost.tap(game.findViewById(R.id.layout_input));
        View panel = game.findViewById(R.id.layout_chat_base);
        assertTrue(panel.isShown());
        // The phrase just sent shows as the user's own message in the room tab.
        AppHost.waitFor(() -> Views.shows(game, R.id.right_message_text, "来呀，互相伤害啊"));
        AppHost.tap(game.findViewById(R.id.btn_home));
        AppHost.waitFor(() -> Views.shows(game, R.id.left_message_text, "大厅有人吗"));
        AppHost.tap(game.findViewById(R.id.btn_friend));
        AppHost.waitFor(() -> Views.shows(game, R.id.user_name, "小明"));
        assertTrue(game.findViewById(R.id.layout_c2c_title).isShown());
        AppHost.tap(game.findViewById(R.id.btn_close));
        assertFalse(panel.isShown());

        // the game starts: the chat goes and hears the app's events no more
        View chat = panel;
        while (!(chat instanceof ChatHorizontalView)) chat = (View) chat.getParent();
        GameBridge.gameStart();
        // On game start the chat base leaves the activity's view tree, and the held view must have
        // dropped its EventBus registration.
        AppHost.waitFor(() -> game.findViewById(R.id.layout_chat_base) == null);
        assertFalse(EventBus.getDefault().isRegistered(chat));
    }

}
