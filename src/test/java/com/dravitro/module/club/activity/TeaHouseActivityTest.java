/*
 * Exercises a club's tea house screen against a local server that setUp seeds with a club, two
 * plans holding URL-encoded rules, three members, a started three-player room on plan 1 and a
 * waiting four-seat room on plan 2 with one ready player. Each test opens the screen through the
 * router with the club's id, waits for the table list to fill from the server, and then taps into
 * one path: the score of the game in play, the floor chooser, a room's rule and its dissolving,
 * the contact dialog, the checks before joining, or a pending transfer of the club. Tests that
 * need a member rather than the owner on the phone call onThePhone before opening the screen. The
 * fields keep what setUp made so that the screen can be compared with it.
 */
package com.dravitro.module.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.ClubHost;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.module.club.dialog.ChangeOwnerDialog;
import com.dravitro.module.club.dialog.CurrScoreDialog;
import com.dravitro.module.club.dialog.LingLeDouDialog;
import com.dravitro.module.club.dialog.RoomRuleDialog;
import com.dravitro.module.club.dialog.THFloorDialog;

import gameserver.GameServer;
import gameserver.Store;

import java.net.URLEncoder;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tea house of a club, its tables on the floors its plans open, and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class TeaHouseActivityTest {

    /**
     * The rule of the started three-seat room and of plan 1; MACHENG below, with four seats and
     * roomChargeType 2, is the waiting room's rule, which the rule dialog shows as "平摊付费".
     */
    private static final String DOUDIZHU = "{\"gameType\":\"doudizhu\",\"totalGameNums\":8,\"maxMember\":3,\"roomChargeType\":1,\"color\":\"2\"}";
    private static final String MACHENG = "{\"gameType\":\"macheng\",\"totalGameNums\":8,\"maxMember\":4,\"roomChargeType\":2}";

    private GameServer server;
    private Store.Club club;
    private Store.User p1;
    private Store.Room started;
    private Store.Room waiting;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The owner is made before the club exists, so null is passed; the club is then created
        // with this user as owner.
        Store.User owner = ClubHost.member(server, null);
        club = server.store.newClub(owner, "好友会");
        // Gives both game types their display names, which the floor dialog lists as "斗地主，麻城麻将".
        ClubHost.games(server, "doudizhu", "斗地主", "macheng", "麻城麻将");
        plan("1", "晚场", DOUDIZHU);
        plan("2", "午场", MACHENG);
        p1 = ClubHost.member(server, club);
        Store.User p2 = ClubHost.member(server, club);
        Store.User p3 = ClubHost.member(server, club);
        // Three of three seats and 3 of the 8 games played, so its table reads "正在玩(3/8)"; p1's
        // score of 12 is the first row of the score dialog.
        started = server.store.newRoom(club.clubid, "doudizhu", DOUDIZHU, owner.userid);
        started.planid = "1";
        started.userids.add(p1.userid);
        started.userids.add(p2.userid);
        started.userids.add(p3.userid);
        // A start time marks the room as in play; the waiting room has none.
        started.starttime = Store.now();
        started.gameNums = 3;
        started.scores.put(p1.userid, 12);
        started.scores.put(p2.userid, -5);
        started.scores.put(p3.userid, -7);
        // One of four seats is taken by p2, who is ready, so the first seat and its ready mark
        // show while the second seat stays hidden.
        waiting = server.store.newRoom(club.clubid, "macheng", MACHENG, owner.userid);
        waiting.planid = "2";
        waiting.userids.add(p2.userid);
        waiting.ready.add(p2.userid);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theOwnerSeesTheTablesAScoreAndAFloor() throws Exception {
        TeaHouseActivity teaHouse = teaHouse();
        RecyclerView tables = teaHouse.findViewById(R.id.floor_recycler_view);
        // the game in play, the table waiting for players, and the new table plan 1 keeps waiting
        AppHost.waitFor(() -> tables.getChildCount() == 3);
        // One room in play out of the three tables listed.
        assertEquals("房间数：1/3", text(teaHouse.getWindow().getDecorView(), R.id.tv_room_num));
        View inPlay = tables.getChildAt(0);
        assertEquals("斗地主", text(inPlay, R.id.tv_roominfo));
        assertEquals("晚场", text(inPlay, R.id.tv_beizhu));
        assertEquals("正在玩(3/8)", text(inPlay, R.id.gaming_num));
        View open = tables.getChildAt(1);
        assertEquals("4人", text(open, R.id.tv_max_member));
        assertEquals("进入房间", text(open, R.id.gaming_num));
        // one of four seats taken, its player ready
        ViewGroup seats = open.findViewById(R.id.players_layout_4);
        assertTrue(seats.getChildAt(0).isShown() && ((ViewGroup) seats.getChildAt(0)).getChildAt(1).isShown());
        assertFalse(seats.getChildAt(1).isShown());
        // The third row is the empty table offered for plan 1, shown by its create icon.
        assertTrue(tables.getChildAt(2).findViewById(R.id.iv_click_create).isShown());

        // the scores so far of the game in play
        AppHost.tap(inPlay.findViewById(R.id.table_type));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CurrScoreDialog);
        Dialog scores = ShadowDialog.getLatestDialog();
        assertEquals(p1.nickName, text(scores.getWindow().getDecorView(), R.id.tv_nickname_1));
        assertEquals("12", text(scores.getWindow().getDecorView(), R.id.tv_score_1));
        // The room has three players, so the fourth row stays hidden.
        assertFalse(scores.findViewById(R.id.layout_player_4).isShown());
        scores.dismiss();

        // the floors: the lobby and one floor a plan, the highest first
        AppHost.tap(teaHouse.findViewById(R.id.iv_switch_floor));
        // The dialog can show before its floors load, so the wait checks both its type and a count
        // of 2, one floor per plan.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof THFloorDialog
                && ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.floor_list_view)).getCount() == 2);
        Dialog floors = ShadowDialog.getLatestDialog();
        // The lobby line gives the same in-play count over all tables as the main screen's room
        // count.
        assertEquals("大厅(正在玩1/3)", text(floors.getWindow().getDecorView(), R.id.tv_dating_status));
        assertEquals("斗地主，麻城麻将", text(floors.getWindow().getDecorView(), R.id.tv_dating_gametypes));
        GridView floorList = floors.findViewById(R.id.floor_list_view);
        AppHost.waitFor(() -> floorList.getChildCount() == 2);
        // With the highest floor first, child 0 is plan 2's floor: four players and 8 games from
        // the MACHENG rule.
        assertEquals("(4人)8局", text(floorList.getChildAt(0), R.id.game_num));
        // Selecting position 0 reloads the table list with that floor's tables.
        floorList.performItemClick(floorList.getChildAt(0), 0, 0);
        // floor 2: plan 2's table only
        AppHost.waitFor(() -> tables.getChildCount() == 1 && "麻城麻将".equals(text(tables.getChildAt(0), R.id.tv_roominfo)));
    }

    @Test
    public void aTableIsDissolvedAndTheFloorsArePolled() throws Exception {
        TeaHouseActivity teaHouse = teaHouse();
        RecyclerView tables = teaHouse.findViewById(R.id.floor_recycler_view);
        AppHost.waitFor(() -> tables.getChildCount() == 3);

        // the rule of the waiting table, dissolved after the warning
        AppHost.tap(tables.getChildAt(1).findViewById(R.id.layout_desc));
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule instanceof RoomRuleDialog);
        assertEquals("4人", text(rule.getWindow().getDecorView(), R.id.tv_player_num));
        assertEquals("平摊付费", text(rule.getWindow().getDecorView(), R.id.tv_fee_type));
        AppHost.tap(rule.findViewById(R.id.iv_dissolve_room));
        // Dissolving first opens a confirmation that replaces the rule dialog as the latest
        // dialog; its progress reads 0/8 because the room has played no games.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != rule);
        assertEquals("你确定要解散此房间吗？当前房间已经开局,进度为0/8",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        AppHost.waitFor(() -> "解散成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the toast shows, the server must already have removed the room.
        assertFalse(server.store.rooms.containsKey(waiting.roomid));

        // every 5 seconds the floor is asked again: a game that started meanwhile shows up
        Store.Room another = server.store.newRoom(club.clubid, "doudizhu", DOUDIZHU, club.ownerid);
        another.planid = "1";
        another.userids.addAll(started.userids);
        another.starttime = Store.now();
        // Advancing the main looper by five seconds fires the periodic reload without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppHost.waitFor(() -> "房间数：2/4".equals(text(teaHouse.getWindow().getDecorView(), R.id.tv_room_num)));
    }

    @Test
    public void theClubsContactGivesLeDou() throws Exception {
        Store.Contact contact = new Store.Contact();
        contact.tips = "加客服微信领乐豆";
        contact.wechat = "kefu001";
        // Contacts are keyed by clubid; the give-out row shows once the contact has been loaded,
        // hence the wait before tapping it.
        server.store.clubContacts.put(club.clubid, contact);
        TeaHouseActivity teaHouse = teaHouse();
        AppHost.waitFor(() -> teaHouse.findViewById(R.id.layout_ling_ledou).isShown());
        AppHost.tap(teaHouse.findViewById(R.id.layout_ling_ledou));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LingLeDouDialog);
        assertEquals("加客服微信领乐豆", text(dialog.getWindow().getDecorView(), R.id.tv_content));
        // Copying the contact's wechat id is confirmed by a toast.
        AppHost.tap(dialog.findViewById(R.id.tv_copy));
        assertEquals("已复制微信号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberJoinsAWaitingTableAfterTheJoinsChecks() throws Exception {
        Store.User member = onThePhone();
        // Created by the member on no plan and with the fangZuoBi field set, this adds a fourth
        // table; it sits at child 2, after the waiting table at child 1.
        Store.Room antiCheat = server.store.newRoom(club.clubid, "doudizhu",
                "{\"gameType\":\"doudizhu\",\"totalGameNums\":8,\"maxMember\":3,\"fangZuoBi\":2}", member.userid);
        TeaHouseActivity teaHouse = teaHouse();
        RecyclerView tables = teaHouse.findViewById(R.id.floor_recycler_view);
        AppHost.waitFor(() -> tables.getChildCount() == 4);
        View open = tables.getChildAt(1);

        // hung up (挂起) by the club: no game
        club.members.get(member.userid).playState = "2";
        AppHost.tap(open.findViewById(R.id.table_type));
        AppHost.waitFor(() -> "您已被挂起，暂时不能游戏".equals(ShadowToast.getTextOfLatestToast()));
        // the AA seat costs 1 乐豆 and there are none
        club.members.get(member.userid).playState = "1";
        // The balance under M1 is set to zero so the seat cannot be paid for.
        member.balance.put("M1", 0);
        AppHost.tap(open.findViewById(R.id.table_type));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertEquals("您的乐豆不足，请前往充值", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        ShadowDialog.getLatestDialog().dismiss();
        // an anti-cheat table wants the location first
        AppHost.tap(tables.getChildAt(2).findViewById(R.id.table_type));
        assertEquals("该房间已开启GPS防作弊，请开启定位后再加入",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        ShadowDialog.getLatestDialog().dismiss();

        // with 乐豆: the game engine joins the table
        member.balance.put("M1", 100);
        AppHost.tap(open.findViewById(R.id.table_type));
        // Joining goes through the transition screen to the Cocos screen; GameBridge then holds
        // the JSON that tells the engine which room to join.
        AppHost.next(TransitionActivity.class);
        AppHost.started(CocosActivity.class);
        JSONObject join = new JSONObject(GameBridge.getGameUrl());
        assertEquals("joinroom", join.getString("action"));
        assertEquals(waiting.roomid, join.getString("roomid"));
        assertEquals("macheng", join.getString("gameType"));
    }

    @Test
    public void aViceCaptainOfferedTheClubIsAskedOnArrival() throws Exception {
        // Kept to build the expected offer text from the owner's nickname.
        Store.User owner = server.store.users.get(club.ownerid);
        // a vice-captain the owner offered the club to
        Store.User vice = onThePhone();
        // The post and the club's pending transfer to this member are set before the screen opens,
        // so the offer dialog appears on arrival.
        club.members.get(vice.userid).postType = "2";
        club.transfer = new Store.Transfer();
        club.transfer.toUserid = vice.userid;
        TeaHouseActivity teaHouse = teaHouse();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChangeOwnerDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(owner.nickName + "想将战队【好友会】的队长转交给你", text(offer.getWindow().getDecorView(), R.id.tv_content));
        AppHost.tap(offer.findViewById(R.id.btn_confirm));
        // Confirming moves ownership in the store to the member, and the screen stays open.
        AppHost.waitFor(() -> vice.userid.equals(club.ownerid));
        assertFalse(teaHouse.isFinishing());
    }

    /** A member of the club becomes the phone's user instead of the owner. */
    private Store.User onThePhone() {
        Store.User member = ClubHost.member(server, null);
        // Adds the new user to the club's members, which the tests then read by userid.
        server.store.join(club, member.userid);
        return member;
    }

    private TeaHouseActivity teaHouse() throws Exception {
        AppHost.home();
        // The club id travels as a query parameter of the route.
        ARouter.getInstance().build(Uri.parse("/club/teahouse?clubid=" + club.clubid)).navigation();
        return AppHost.next(TeaHouseActivity.class);
    }

    private void plan(String planid, String planName, String rule) throws Exception {
        Store.Plan plan = new Store.Plan();
        plan.clubid = club.clubid;
        plan.planid = planid;
        plan.planName = planName;
        // The rule is stored URL-encoded as UTF-8, while rooms keep their rule as plain JSON.
        plan.rule = URLEncoder.encode(rule, "UTF-8");
        server.store.plans.add(plan);
    }

    /**
     * Fails with a ClassCastException if the found view is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
