/*
 * Opens a club's tea house as an ordinary member and follows the personal-room path into the rule
 * editor, checking what reaches the game engine or what stops it. setUp makes the phone's user a
 * member of a club that someone else owns and offers two games, which the game list shows as two
 * rows in that order. The first test picks options in the editor and reads the launch parameters
 * back as JSON from GameBridge.getGameUrl. The second suspends the member through the stored
 * playState, then turns anti-cheat on and expects the location dialog in place of a started game.
 */
package com.dravitro.fl.activity;

import static com.dravitro.fl.activity.ClubAutoSettingListActivityTest.option;
import static com.dravitro.fl.activity.ClubAutoSettingListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.module.club.activity.TeaHouseActivity;

import gameserver.GameServer;
import gameserver.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A member opens a room of their own from the tea house and the game engine gets its rule. */
@RunWith(RobolectricTestRunner.class)
public class ClubCreateRoomPersonalActivityTest {

    private GameServer server;
    private Store.User user;
    private Store.Club club;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // With a null club, ClubHost.member returns the phone's stored-session user; it joins
        // below a club owned by another new user, so it is a plain member, not the owner.
        user = ClubHost.member(server, null);
        club = server.store.newClub(server.store.newUser(), "好友会");
        server.store.join(club, user.userid);
        // Two games give the room list exactly two rows: row 0 for doudizhu, row 1 for macheng.
        ClubHost.games(server, "doudizhu", "斗地主", "macheng", "麻城麻将");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void aMemberCreatesARoomAndTheGameGetsItsRule() throws Exception {
        TeaHouseActivity teaHouse = teaHouse();
        // no tables yet: a member of a club that lets members create rooms may create one
        AppHost.waitFor(() -> "创建房间".equals(text(teaHouse, R.id.btn_setting)) && teaHouse.findViewById(R.id.btn_setting).isShown());
        AppHost.tap(teaHouse.findViewById(R.id.btn_setting));

        ClubCreateRoomPersonalActivity games = AppHost.next(ClubCreateRoomPersonalActivity.class);
        ListView list = games.findViewById(R.id.lv_rule);
        // Rows exist only once the list's data has arrived and been laid out, hence the wait
        // before any getChildAt.
        AppHost.waitFor(() -> list.getChildCount() == 2);
        assertEquals("创建", text(list.getChildAt(0), R.id.btn_opt));
        AppHost.tap(list.getChildAt(0).findViewById(R.id.btn_opt));

        ClubAutoSettingActivity editor = AppHost.next(ClubAutoSettingActivity.class);
        AppHost.waitFor(() -> option(editor, "2人") != null);
        // no plan name for one's own room
        assertFalse(editor.findViewById(R.id.et_remark).isShown());
        AppHost.tap(option(editor, "2人"));
        AppHost.tap(option(editor, "大赢家付费"));
        // The player count and charge option picked above decide the cost line shown before
        // saving.
        assertEquals("乐豆x2", text(editor, R.id.tv_cost));
        AppHost.tap(editor.findViewById(R.id.btn_save));

        // the engine starts with the room to create
        AppHost.next(TransitionActivity.class);
        AppHost.started(CocosActivity.class);
        // The engine's launch parameters arrive as one JSON string; each field checked below
        // matches a choice made in the editor or the club the room was opened from.
        JSONObject params = new JSONObject(GameBridge.getGameUrl());
        assertEquals("createroom", params.getString("action"));
        assertEquals("doudizhu", params.getString("gameType"));
        assertEquals(club.clubid, params.getString("clubid"));
        JSONObject rule = params.getJSONObject("ruleInfo");
        assertEquals(2, rule.getInt("maxMember"));
        // The big-winner-pays option tapped in the editor arrives as this code.
        assertEquals(3, rule.getInt("roomChargeType"));
        // No round count was picked, so this is the editor's preset value.
        assertEquals(8, rule.getInt("totalGameNums"));
    }

    @Test
    public void aHungUpMemberMayNotAndAnAntiCheatRoomNeedsTheLocation() throws Exception {
        // The same stored member is edited in place: the first attempt finds state "2" and is
        // refused, and the second, after the change to "1", goes through.
        club.members.get(user.userid).playState = "2";
        TeaHouseActivity teaHouse = teaHouse();
        AppHost.waitFor(() -> teaHouse.findViewById(R.id.right_menu).isShown());
        AppHost.tap(teaHouse.findViewById(R.id.right_menu));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(more.getContentView().findViewById(R.id.tv_createroom_person));
        AppHost.waitFor(() -> "您已被挂起，暂时不能游戏".equals(ShadowToast.getTextOfLatestToast()));

        club.members.get(user.userid).playState = "1";
        AppHost.tap(teaHouse.findViewById(R.id.right_menu));
        // Reuses the popup found by the first tap rather than looking it up again.
        AppHost.tap(more.getContentView().findViewById(R.id.tv_createroom_person));
        ClubCreateRoomPersonalActivity games = AppHost.next(ClubCreateRoomPersonalActivity.class);
        ListView list = games.findViewById(R.id.lv_rule);
        AppHost.waitFor(() -> list.getChildCount() == 2);
        // Row 1 is the second game offered in setUp.
        AppHost.tap(list.getChildAt(1).findViewById(R.id.btn_opt));
        ClubAutoSettingActivity editor = AppHost.next(ClubAutoSettingActivity.class);
        AppHost.waitFor(() -> option(editor, "防作弊") != null);
        // anti-cheat on and no location permission: the GPS dialog, no game
        AppHost.tap(option(editor, "防作弊"));
        AppHost.tap(editor.findViewById(R.id.btn_save));
        assertEquals("该房间已开启GPS防作弊，请开启定位后再加入",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // The dialog took the place of the game start: no activity was launched after the editor's
        // save.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Opens the home screen first, then navigates by the router path with the club id in its
     * query.
     */
    private TeaHouseActivity teaHouse() throws Exception {
        AppHost.home();
        ARouter.getInstance().build(Uri.parse("/club/teahouse?clubid=" + club.clubid)).navigation();
        return AppHost.next(TeaHouseActivity.class);
    }
}
