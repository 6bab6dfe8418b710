/*
 * Drives the app end to end against an in-process game server. Each test seeds the server's store
 * with users, clubs, rooms or arenas and opens the home screen. It then has the server push a
 * notification, either by posting another user's command through send or by calling server.notify
 * directly. The test waits for the matching pop-up through dialog, checks its texts and taps a
 * button. The outcome is read back from toasts, the store's own objects, the stats reports or the
 * next started activity.
 */
package com.dravitro.fl.common.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.common.ui.X5WebActivity;
import com.dravitro.fl.common.ui.dialog.ChallengeInviteDialog;
import com.dravitro.fl.common.ui.dialog.ClubApplyDialog;
import com.dravitro.fl.common.ui.dialog.FriendApplyDialog;
import com.dravitro.fl.common.ui.dialog.GameInviteDialog;
import com.dravitro.module.club.dialog.ChangeOwnerDialog;
import com.dravitro.module.club.dialog.ChangeOwnerTipDialog;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.home.dialog.NotEnoughCoinsDialog;
import com.dravitro.module.message.ImUsers;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.module.message.ui.ChatActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.TIMConversationType;

import gameserver.GameServer;
import gameserver.Store;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the server pushes reaches the user as its dialog, whose buttons answer the server. */
@RunWith(RobolectricTestRunner.class)
public class NotifyBusinessTest {

    /**
     * Started anew before each test and stopped after it, so nothing in its store carries from one
     * test to the next.
     */
    private GameServer server;
    /**
     * The account the app runs as; every other user in these tests acts only through the server.
     */
    private Store.User user;
    /**
     * Assigned in each test from AppHost.home(), only after that test has seeded the store.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The session is made before any test opens the home screen, and the tests treat that
        // screen as signed in as this user.
        user = AppHost.returningSession(server);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void aJoinRequestToTheUsersClubPopsUpAndIsAgreedTo() throws Exception {
        // The club's first argument is its owner, as in the transfer test below, so here the user
        // owns the club the request targets.
        Store.Club club = server.store.newClub(user, "好友会");
        Store.User applicant = server.store.newUser();
        applicant.nickName = "申请人";
        // The applicant needs a session because send puts its userid and sessionid into the
        // request headers.
        server.store.newSession(applicant);
        home = AppHost.home();
        // Nothing is sent until the home screen shows its user head view.
        AppHost.waitFor(() -> home.findViewById(R.id.user_head) != null);

        JsonObject apply = new JsonObject();
        apply.addProperty("clubid", club.clubid);
        apply.addProperty("verifyInfo", "");
        // The reply is the inner JSON unwrapped by send, and a code of 1 is what these tests take
        // as the server accepting the command.
        assertEquals(1, send(applicant, "applyjoinclub", apply).get("code").getAsInt());
        ClubApplyDialog dialog = dialog(ClubApplyDialog.class);
        assertEquals("申请人", ((TextView) dialog.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("申请加入[好友会]战队", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        // The club unread count goes to 1 while the request is pending, and the test later expects
        // it back at 0 once the request is agreed to.
        AppHost.waitFor(() -> home.getClubUnReadNum() == 1);

        AppHost.tap(dialog.findViewById(R.id.btn_agree));
        AppHost.waitFor(() -> "你同意了申请人的战队申请".equals(ShadowToast.getTextOfLatestToast()));
        // Membership is read from the server's own club object, keyed by userid, not from the app.
        assertTrue(club.members.containsKey(applicant.userid));
        assertFalse(dialog.isShowing());
        AppHost.waitFor(() -> home.getClubUnReadNum() == 0);
    }

    @Test
    public void aFriendRequestPopsUpWhenTheUserIsBackOnTheImAndIsAgreedTo() throws Exception {
        Store.User asker = server.store.newUser();
        asker.nickName = "想加你";
        home = AppHost.home();
        // The IM login must finish first; the request made next is only told to the user when
        // ImUsers.as runs for the user again.
        AppHost.waitFor(() -> user.userid.equals(ImUsers.loggedIn()));

        // asked while the user is not on the IM: the request is told at the next login
        ImUsers.askFriend(asker.userid, user.userid);
        ImUsers.as(user.userid, Runnable::run);
        FriendApplyDialog dialog = dialog(FriendApplyDialog.class);
        // The name is polled rather than read once, as the club test does, so it may be filled in
        // after the dialog is already showing.
        AppHost.waitFor(() -> "想加你".equals(((TextView) dialog.findViewById(R.id.nick_name)).getText().toString()));

        AppHost.tap(dialog.findViewById(R.id.btn_agree));
        AppHost.waitFor(() -> "你同意了想加你的好友申请".equals(ShadowToast.getTextOfLatestToast()));
        // Friendship is checked on the app's side, through FriendShipBusiness, and not in the
        // store.
        assertTrue(FriendShipBusiness.getInstance().isFriend(asker.userid));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aClubOfferedToTheUserIsTakenAndARefusalIsToldToItsOwner() throws Exception {
        Store.User owner = server.store.newUser();
        owner.nickName = "老队长";
        server.store.newSession(owner);
        Store.Club club = server.store.newClub(owner, "好友会");
        // The user joins the owner's club, and its membership gets postType "2", before any
        // leadership offer is made.
        server.store.join(club, user.userid).postType = "2";
        home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.user_head) != null);

        // The owner offers leadership to the user; transfer builds the same parameters for the
        // offer back below.
        assertEquals(1, send(owner, "applytransferleader", transfer(club, user)).get("code").getAsInt());
        ChangeOwnerDialog offer = dialog(ChangeOwnerDialog.class);
        assertEquals("老队长想将战队【好友会】的队长转交给你", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        AppHost.tap(offer.findViewById(R.id.btn_confirm));
        AppHost.waitFor(() -> "你已成为【好友会】的队长".equals(ShadowToast.getTextOfLatestToast()));
        // The owner id in the store changes to the user only after the confirm tap.
        assertEquals(user.userid, club.ownerid);
        assertFalse(offer.isShowing());

        // now the owner, the user offers it back, and is told it was refused
        send(user, "applytransferleader", transfer(club, owner));
        JsonObject refuse = new JsonObject();
        refuse.addProperty("clubid", club.clubid);
        // The owner answers with operateType "1", and the tip dialog that follows on the user's
        // side shows the refusal.
        refuse.addProperty("operateType", "1");
        assertEquals(1, send(owner, "confirmtransferleader", refuse).get("code").getAsInt());
        ChangeOwnerTipDialog tip = dialog(ChangeOwnerTipDialog.class);
        assertEquals("老队长拒绝了战队【好友会】的队长转交", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        AppHost.tap(tip.findViewById(R.id.btn_confirm));
        assertFalse(tip.isShowing());
        // A refusal leaves the ownership where it was.
        assertEquals(user.userid, club.ownerid);
    }

    /**
     * Parameters for applytransferleader: the club, the member to receive it and transferType "1".
     */
    private static JsonObject transfer(Store.Club club, Store.User to) {
        JsonObject transfer = new JsonObject();
        transfer.addProperty("clubid", club.clubid);
        transfer.addProperty("memberuserid", to.userid);
        transfer.addProperty("transferType", "1");
        return transfer;
    }

    @Test
    public void aFriendJoiningTheUsersMiniGameOpensItFromTheChatAndLeavingClosesIt() throws Exception {
        Store.User friend = server.store.newUser();
        home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.user_head) != null);
        // The conversation type travels as the enum's ordinal, an int, next to the friend's id as
        // "identify".
        home.startActivity(new Intent(home, ChatActivity.class)
                .putExtra("identify", friend.userid)
                .putExtra("conversationType", TIMConversationType.C2C.ordinal()));
        // The chat must be in front before the push that follows.
        AppHost.next(ChatActivity.class);

        JsonObject joined = new JsonObject();
        // A push of type "300" is expected to start X5WebActivity, with gameAddress as "url" and
        // yaoQingCode under the same key.
        joined.addProperty("type", "300");
        joined.addProperty("gameAddress", "http://127.0.0.1/mini/tq.html");
        joined.addProperty("yaoQingCode", "123456");
        server.notify(user.userid, joined);
        X5WebActivity web = AppHost.next(X5WebActivity.class);
        assertEquals("http://127.0.0.1/mini/tq.html", web.getIntent().getStringExtra("url"));
        assertEquals("123456", web.getIntent().getStringExtra("yaoQingCode"));

        JsonObject left = new JsonObject();
        // A push of type "212" is expected to finish the page the previous push opened and to show
        // a toast.
        left.addProperty("type", "212");
        server.notify(user.userid, left);
        AppHost.waitFor(web::isFinishing);
        assertEquals("对方已退出游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomInvitationTheUserRefusesOrLetsPassIsCounted() throws Exception {
        Store.User friend = server.store.newUser();
        home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.user_head) != null);
        server.notify(user.userid, roomInvite(friend));
        GameInviteDialog invite = dialog(GameInviteDialog.class);
        assertEquals(friend.nickName, ((TextView) invite.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("邀您加入：斗地主", ((TextView) invite.findViewById(R.id.content)).getText().toString());
        assertEquals("（周末局）", ((TextView) invite.findViewById(R.id.plan_text)).getText().toString());
        assertEquals("3人 8局 免费", ((TextView) invite.findViewById(R.id.des_text)).getText().toString());
        // A refusal closes the dialog at once; its report reaches the server afterwards, hence the
        // wait on the stats list.
        AppHost.tap(invite.findViewById(R.id.btn_refuse));
        assertFalse(invite.isShowing());
        AppHost.waitFor(() -> server.store.stats.size() == 1);
        // For friend F and user U the report reads fl_invitation/2/F/0/U; in these tests v1 is 1
        // when agreed, 2 when refused and 3 when left to pass.
        assertEquals("fl_invitation/2/" + friend.userid + "/0/" + user.userid, stat(0));

        // the next one shows for ten seconds, then goes
        server.notify(user.userid, roomInvite(friend));
        GameInviteDialog second = dialog(GameInviteDialog.class);
        // Nothing is tapped: the wait ends only when the dialog closes by itself, and the report
        // then carries 3.
        AppHost.waitFor(() -> !second.isShowing());
        AppHost.waitFor(() -> server.store.stats.size() == 2);
        assertEquals("fl_invitation/3/" + friend.userid + "/0/" + user.userid, stat(1));
    }

    @Test
    public void aRoomInvitationOrAChallengeTheUserTakesLeadsIntoTheGame() throws Exception {
        // Only "M1" is given at first; "C1" is added after the not-enough-coins dialog shows.
        user.balance.put("M1", 10000);
        Store.User friend = server.store.newUser();
        // The room belongs to the friend, and its roomid replaces the invite's default code below.
        Store.Room room = server.store.newRoom(null, "ddz", "{}", friend.userid);
        Store.Arena arena = server.store.newArena("ddz", "初级场", 10, 500, 100000);
        home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.user_head) != null);

        JsonObject invite = roomInvite(friend);
        // content is a JSON string inside the invite, so it is parsed, changed and written back
        // under the same key; changing the parsed copy alone would leave the invite as it was.
        JsonObject content = new JsonParser().parse(invite.get("content").getAsString()).getAsJsonObject();
        content.addProperty("inviteCode", room.roomid);
        invite.addProperty("content", content.toString());
        server.notify(user.userid, invite);
        AppHost.tap(dialog(GameInviteDialog.class).findViewById(R.id.btn_agree));
        // Agreeing to a room invite starts TransitionActivity and is reported with v1 1.
        AppHost.started(TransitionActivity.class);
        AppHost.waitFor(() -> server.store.stats.size() == 1);
        assertEquals("fl_invitation/1/" + friend.userid + "/0/" + user.userid, stat(0));

        // a challenge to the arena, first with too few 金币: the exchange is offered
        server.notify(user.userid, challenge(friend, arena, "pk1"));
        ChallengeInviteDialog challenge = dialog(ChallengeInviteDialog.class);
        assertEquals("邀请你进行斗地主娱乐场对战(初级场)", ((TextView) challenge.findViewById(R.id.content)).getText().toString());
        // With no "C1" balance, the first agree opens NotEnoughCoinsDialog; dismissing it leaves
        // the challenge dialog up, so it can be tapped again.
        AppHost.tap(challenge.findViewById(R.id.btn_agree));
        dialog(NotEnoughCoinsDialog.class).dismiss();
        // The balance is raised in the store directly, and the second agree then goes through.
        user.balance.put("C1", 1000);
        AppHost.tap(challenge.findViewById(R.id.btn_agree));
        AppHost.started(TransitionActivity.class);
        assertFalse(challenge.isShowing());

        // one turned down is gone
        server.notify(user.userid, challenge(friend, arena, "pk2"));
        AppHost.tap(dialog(ChallengeInviteDialog.class).findViewById(R.id.btn_refuse));
        // Refusing a challenge removes its pkid from the server's pending invites.
        AppHost.waitFor(() -> !server.store.pkInvites.containsKey("pk2"));
    }

    /** A friend challenges the user to a game in the arena (903), as the game sends it. */
    private JsonObject challenge(Store.User from, Store.Arena arena, String pkid) {
        // The invite is registered in the store under its pkid first, so the server already holds
        // it when the app answers it.
        Store.PkInvite pk = new Store.PkInvite();
        pk.pkid = pkid;
        pk.from = from.userid;
        pk.to = user.userid;
        pk.arena = arena;
        server.store.pkInvites.put(pkid, pk);
        JsonObject content = new JsonObject();
        content.addProperty("gameType", arena.gameType);
        content.addProperty("gameName", "斗地主");
        content.addProperty("roomName", arena.name);
        content.addProperty("invitedPkid", pkid);
        content.addProperty("ruleInfo", arena.ruleInfo);
        content.addProperty("from", "娱乐场");
        JsonObject invite = new JsonObject();
        invite.addProperty("type", "903");
        invite.addProperty("userid", from.userid);
        invite.addProperty("nickName", from.nickName);
        invite.addProperty("headPic", from.headPic);
        // content is sent as a JSON string, not as a nested object.
        invite.addProperty("content", content.toString());
        return invite;
    }

    /** A friend in a room invites the user (902), as the game sends it. */
    private static JsonObject roomInvite(Store.User from) {
        // These values make the dialog texts checked in the refusal test: planName in brackets,
        // then maxMember, gameNum and gameFee joined by spaces.
        JsonObject content = new JsonObject();
        content.addProperty("gameType", "ddz");
        content.addProperty("gameName", "斗地主");
        content.addProperty("inviteCode", "654321");
        content.addProperty("from", "好友房");
        content.addProperty("planName", "周末局");
        content.addProperty("maxMember", "3");
        content.addProperty("gameNum", "8");
        content.addProperty("gameFee", "免费");
        JsonObject invite = new JsonObject();
        invite.addProperty("type", "902");
        invite.addProperty("userid", from.userid);
        invite.addProperty("nickName", from.nickName);
        invite.addProperty("headPic", from.headPic);
        invite.addProperty("content", content.toString());
        return invite;
    }

    /** The stat report: sid/v1/v2/v3/its user. */
    private String stat(int i) {
        // The stats list is in reporting order, so index 0 is the first report.
        java.util.Map<String, String> stat = server.store.stats.get(i);
        return stat.get("sid") + "/" + stat.get("v1") + "/" + stat.get("v2") + "/" + stat.get("v3") + "/" + stat.get("userid");
    }

    /** Waits for a pop-up of this class to show. */
    private static <D extends Dialog> D dialog(Class<D> cls) throws Exception {
        // Both checks are needed: after one GameInviteDialog has closed, the latest dialog is
        // still of that class but not showing, until the next one appears.
        AppHost.waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    /** Another user's client sends a command (over the server's HTTP side, "/p/<cmd>"). */
    private JsonObject send(Store.User from, String cmd, JsonObject params) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/p/" + cmd).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // The sender's identity travels in headers; the body carries only params.
        http.setRequestProperty("userid", from.userid);
        http.setRequestProperty("sessionid", from.sessionid);
        // The try block closes the output stream before the response is read.
        try (OutputStream out = http.getOutputStream()) {
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream on an error status, which fails the test
        // there.
        String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        JsonParser parser = new JsonParser();
        // The reply's "data" field holds JSON as a string, so it is parsed twice: first the
        // envelope, then that string.
        return parser.parse(parser.parse(body).getAsJsonObject().get("data").getAsString()).getAsJsonObject();
    }
}
