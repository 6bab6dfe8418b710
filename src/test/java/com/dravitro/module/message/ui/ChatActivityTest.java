/*
 * Drives ChatActivity under Robolectric against a local game server. The tests cover a friend's
 * chat answered with text, a gallery picture and voice; a friend request agreed to and one sent to
 * a stranger; a club chat with its shortcut screens, mini-game invite and quiz; and user cards in
 * the message list. Messages and requests from other players go through ImUsers before
 * AppHost.home(), because ImUsers logs the in-process IM in as each sender in turn. Helpers open a
 * chat straight from an intent, tap a club menu item's icon, hold the record button for wall-clock
 * time and read the message list's rows.
 */
package com.dravitro.module.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.ClubInfoActivity;
import com.dravitro.fl.activity.ClubMemberActivity;
import com.dravitro.fl.activity.ClubRankActivity;
import com.dravitro.fl.activity.ClubRoomListActivity;
import com.dravitro.fl.activity.RecordActivity;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.message.ImUsers;
import com.dravitro.module.message.Views;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.tencent.TIMConversationType;

import gameserver.GameServer;
import gameserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat screen with a friend, a stranger and a club. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private GameServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.returningSession(server);
        // The recording and storage permissions are granted up front, so the voice and gallery
        // steps do not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void aFriendsMessageIsAnsweredWithTextAPictureAndVoice() throws Exception {
        Store.User friend = server.store.newUser();
        // Sent before the home page opens. After this call ImUsers has left the IM logged in as
        // the friend.
        ImUsers.sendText(friend.userid, TIMConversationType.C2C, user.userid, "在吗");
        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.tab_friend));
        AppHost.waitFor(() -> home.findViewById(R.id.content_layout) != null);
        AppHost.tap(home.findViewById(R.id.content_layout));
        ChatActivity chat = AppHost.next(ChatActivity.class);
        // Views.shows counts only a visible TextView, so the hidden right-hand copy in the same
        // row cannot satisfy this wait.
        AppHost.waitFor(() -> Views.shows(chat, R.id.left_message_text, "在吗"));
        // the IM names the player as the game server does
        assertTrue(Views.shows(chat, R.id.user_name, friend.nickName));
        // no club shortcuts with a player
        assertFalse(chat.findViewById(R.id.menu_layout).isShown());

        EditText input = chat.findViewById(R.id.chat_input);
        // An emoji is included to check that the text survives the send and shows unchanged in the
        // right-hand bubble.
        input.setText("在的😀");
        AppHost.tap(chat.findViewById(R.id.send_btn));
        AppHost.waitFor(() -> Views.shows(chat, R.id.right_message_text, "在的😀"));
        // A successful send clears the input field.
        assertEquals("", input.getText().toString());

        // a picture from the gallery
        AppHost.tap(chat.findViewById(R.id.more_btn));
        AppHost.tap(chat.findViewById(R.id.picture_btn));
        // The picture button starts a chooser for a result. The shadow captures that request so
        // the test can answer it without a real gallery.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(chat.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a 40 x 30 ARGB bitmap as a PNG into the cache directory. It stands as the
            // file the user picked.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the captured request with RESULT_OK and the file's Uri as data, the same shape a
        // gallery result has.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppHost.waitFor(() -> chat.findViewById(R.id.right_message_image) != null);
        AppHost.tap(chat.findViewById(R.id.right_message_image));
        ImagePreviewActivity preview = AppHost.next(ImagePreviewActivity.class);
        // The picked file ends in .png, but the preview is handed an imageUrl ending in .jpg.
        assertTrue(preview.getIntent().getStringExtra("imageUrl").endsWith(".jpg"));
        assertTrue(preview.findViewById(R.id.photo_view).isShown());
        preview.finish();

        // voice: too short a press is refused, a longer one is sent
        AppHost.tap(chat.findViewById(R.id.voice_btn));
        View record = chat.findViewById(R.id.record_btn);
        // A 0 ms press is below the recorder's minimum and must raise the too-short toast with no
        // message sent.
        press(record, 0);
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
        // A 1100 ms press is sent, and the voice row labels it "1'".
        press(record, 1100);
        AppHost.waitFor(() -> chat.findViewById(R.id.right_voice_text) != null);
        assertTrue(Views.shows(chat, R.id.right_voice_text, "1'"));
    }

    @Test
    public void aPlayersRequestIsAgreedToAndAStrangerIsAsked() throws Exception {
        Store.User asker = server.store.newUser();
        Store.User stranger = server.store.newUser();
        // The request is sent through the IM before home opens, so the chat with the asker starts
        // with a pending request bar.
        ImUsers.askFriend(asker.userid, user.userid);
        AppHost.home();

        Activity withAsker = chat(TIMConversationType.C2C, asker.userid);
        AppHost.waitFor(() -> withAsker.findViewById(R.id.req_add_friend_layout).isShown());
        AppHost.tap(withAsker.findViewById(R.id.agree_btn));
        // Agreeing is confirmed first on the app's friend list. The store check after it shows the
        // game server recorded the friendship on both players.
        AppHost.waitFor(() -> FriendShipBusiness.getInstance().isFriend(asker.userid));
        // one friendship: the game server's friend list has the asker too
        assertTrue(user.friends.contains(asker.userid) && asker.friends.contains(user.userid));
        assertFalse(withAsker.findViewById(R.id.req_add_friend_layout).isShown());
        AppHost.waitFor(() -> Views.shows(withAsker, R.id.tip_content, "你同意了对方的好友申请"));
        // a friend's chat leads to the friend's profile
        AppHost.tap(withAsker.findViewById(R.id.right_menu));
        // For a friend, the right menu opens that friend's profile, with the peer's id as the
        // userid extra.
        assertEquals(asker.userid, AppHost.started(FriendProfileActivity.class).getStringExtra("userid"));

        Activity withStranger = chat(TIMConversationType.C2C, stranger.userid);
        AppHost.waitFor(() -> withStranger.findViewById(R.id.add_friend_btn).isShown());
        AppHost.tap(withStranger.findViewById(R.id.add_friend_btn));
        AppHost.waitFor(() -> withStranger.findViewById(R.id.wait_verify_text).isShown());
        // The game server keeps the stranger's pending applies keyed by the asking player's id.
        assertTrue(stranger.friendApplies.containsKey(user.userid));
        AppHost.waitFor(() -> Views.shows(withStranger, R.id.tip_content, "发送好友申请成功"));
    }

    @Test
    public void aClubChatLeadsToTheClubsPagesAndInvitesToAMiniGame() throws Exception {
        Store.User owner = server.store.newUser();
        // The owner plus the joined user make two members, which is where the "(2)" asserted below
        // comes from.
        Store.Club club = server.store.newClub(owner, "好友会");
        server.store.join(club, user.userid);
        Store.MiniGame game = new Store.MiniGame();
        game.gameType = "h5_jump";
        game.gameName = "跳一跳";
        game.gameAddress = "http://127.0.0.1/h5_jump/";
        server.store.miniGames.put(game.gameType, game);
        // A question is stored as its title and a "|"-separated list of answers. Only the title is
        // checked below.
        server.store.questions.add(new String[]{"一加一等于几", "一|二|三"});
        ImUsers.sendText(owner.userid, TIMConversationType.Group, club.clubid, "今晚八点开局");
        AppHost.home();

        Activity chat = chat(TIMConversationType.Group, club.clubid);
        AppHost.waitFor(() -> Views.shows(chat, R.id.left_message_text, "今晚八点开局"));
        // the club's group: its name and members as the game server has the club
        assertTrue(Views.shows(chat, R.id.group_name, "好友会") && Views.shows(chat, R.id.member_num, "(2)"));

        // the club's shortcuts
        assertTrue(chat.findViewById(R.id.menu_layout).isShown());
        // menus and screens are parallel arrays: tapping menus[i] must start screens[i].
        int[] menus = {R.id.menu_member, R.id.menu_rank, R.id.menu_record, R.id.menu_room};
        Class<?>[] screens = {ClubMemberActivity.class, ClubRankActivity.class, RecordActivity.class, ClubRoomListActivity.class};
        for (int i = 0; i < menus.length; i++) {
            tapMenu(chat, menus[i]);
            Intent opened = AppHost.started(screens[i].asSubclass(Activity.class));
            // These screens are opened by ARouter route, so the club id travels as the clubid
            // query parameter of the raw URI extra rather than as a plain extra.
            assertEquals(club.clubid, Uri.parse(opened.getStringExtra(ARouter.RAW_URI)).getQueryParameter("clubid"));
        }
        AppHost.tap(chat.findViewById(R.id.right_menu));
        assertEquals(club.clubid, AppHost.started(ClubInfoActivity.class).getStringExtra("clubid"));

        // the mini games on the server, one tap invites to one
        tapMenu(chat, R.id.menu_mini_game);
        // The mini-game picker is a dialog, found as the latest one shown.
        MiniGamesDialog games = (MiniGamesDialog) ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> games.findViewById(R.id.game_name) != null);
        assertEquals("跳一跳", ((TextView) games.findViewById(R.id.game_name)).getText().toString());
        AppHost.tap(games.findViewById(R.id.game_icon));
        AppHost.waitFor(() -> chat.findViewById(R.id.right_game_name) != null);
        assertTrue(Views.shows(chat, R.id.right_game_name, "跳一跳"));
        // Tapping a game both posts an invite card in the chat and records exactly one invite on
        // the game server.
        assertEquals(1, server.store.yaoQings.size());

        // a quiz question from the server
        tapMenu(chat, R.id.menu_question);
        AppHost.waitFor(() -> chat.findViewById(R.id.question_title) != null);
        assertTrue(Views.shows(chat, R.id.question_title, "一加一等于几"));
    }

    @Test
    public void aPlayersCardShowsTheirOwnRecentGamesAfterAnotherCard() throws Exception {
        Store.User friend = server.store.newUser();
        Store.User other = server.store.newUser();
        Store.GameType ddz = new Store.GameType();
        ddz.gameType = "ddz";
        ddz.gameName = "斗地主";
        server.store.gameTypes.add(ddz);
        Store.RoomRecord room = new Store.RoomRecord();
        room.gameType = "ddz";
        // A room record that ended now and started an hour ago counts as recent. The friend is its
        // only player, and its ddz type resolves to the name "斗地主" through the game type above.
        room.startTime = LocalDateTime.now().minusHours(1);
        room.endTime = LocalDateTime.now();
        room.players.add(friend.userid);
        server.store.roomRecords.add(room);
        // the friend sends their own card, then passes on someone's (the list binds from the newest up)
        ImUsers.sendCustom(friend.userid, TIMConversationType.C2C, user.userid, "{\"cusType\":\"userCard\",\"userId\":\"" + friend.userid + "\"}");
        // A card for the other player, who has no room records. The list binds this newer row
        // first, so the friend's own card is bound after a card for someone else.
        ImUsers.sendCustom(friend.userid, TIMConversationType.C2C, user.userid, "{\"cusType\":\"userCard\",\"userId\":\"" + other.userid + "\"}");
        AppHost.home();

        Activity chat = chat(TIMConversationType.C2C, friend.userid);
        RecyclerViewRows rows = new RecyclerViewRows(chat.findViewById(R.id.recycler_view));
        // Row 0 is the friend's own card and must name "斗地主". Row 1, for the player with no games,
        // must keep its recent-games area hidden.
        AppHost.waitFor(() -> rows.count() == 2 && "斗地主".equals(rows.firstGameName(0)));
        assertFalse(rows.recentShown(1));
    }

    /** The rows of the message list: a user card's recent games. */
    private static class RecyclerViewRows {
        /**
         * The list's children are the rows currently laid out, so a row index counts on-screen
         * rows rather than adapter positions.
         */
        private final ViewGroup list;

        RecyclerViewRows(ViewGroup list) {
            this.list = list;
        }

        int count() {
            return list.getChildCount();
        }

        boolean recentShown(int row) {
            return list.getChildAt(row).findViewById(R.id.left_recent_game).isShown();
        }

        String firstGameName(int row) {
            ViewGroup games = list.getChildAt(row).findViewById(R.id.left_game_layout);
            // Takes the first game entry in the row's left game layout and reads its second child
            // as the name TextView. This depends on the entry's layout order.
            return ((TextView) ((ViewGroup) games.getChildAt(0)).getChildAt(1)).getText().toString();
        }
    }

    /**
     * Opens ChatActivity directly with the same conversationType ordinal and identify extras the
     * app passes, skipping the conversation list.
     */
    private static Activity chat(TIMConversationType type, String identify) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("conversationType", type.ordinal());
        intent.putExtra("identify", identify);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static void tapMenu(Activity chat, int menu) throws InterruptedException {
        // A club menu item reacts to taps on its icon_view child, not on the item itself.
        AppHost.tap(chat.findViewById(menu).findViewById(R.id.icon_view));
    }

    /** Holds the hold-to-talk button down for ms of real time (the recorder times on the wall clock). */
    private static void press(View button, long ms) throws InterruptedException {
        // DOWN and UP share downTime now, and UP carries now + ms. The sleep between them lets the
        // wall-clock recorder measure the same span.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(ms);
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + ms, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling the main looper runs the work the UP event posted, such as the toast or the send,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
