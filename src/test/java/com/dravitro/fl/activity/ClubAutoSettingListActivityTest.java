/*
 * Tests a club's auto-room plans and its chosen game types against a per-test game server seeded
 * with an owner, a club and two games. Screens are opened through ARouter paths that carry the
 * club id and, where needed, a plan id, and each step waits on the screen before asserting. A
 * saved plan's rule is URL-encoded JSON in the store; it is decoded and parsed to read the options
 * picked. The helpers find views by id or, in the rule editor whose options are laid out at run
 * time, by label.
 */
package com.dravitro.fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.club.activity.ClubDeductScoreActivity;
import com.dravitro.module.club.activity.TeaHouseActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gameserver.GameServer;
import gameserver.Store;

import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A club's auto-room plans, from the tea house's setting button to the rule editor and back. */
@RunWith(RobolectricTestRunner.class)
public class ClubAutoSettingListActivityTest {

    private GameServer server;
    private Store.User owner;
    private Store.Club club;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, so its store starts with no plans and the first plan saved
        // gets id 1.
        server = AppHost.startServer();
        owner = ClubHost.member(server, null);
        club = server.store.newClub(owner, "好友会");
        // Two games, each as id then name; the lists below show them in this order, so index 1 is
        // the second game.
        ClubHost.games(server, "doudizhu", "斗地主", "macheng", "麻城麻将");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theOwnerAddsPinsEditsAndDeletesAPlan() throws Exception {
        // Home is reached first so the logged-in app is in place for the ARouter navigation that
        // follows.
        AppHost.home();
        ARouter.getInstance().build(Uri.parse("/club/teahouse?clubid=" + club.clubid)).navigation();
        TeaHouseActivity teaHouse = AppHost.next(TeaHouseActivity.class);
        // Waiting on the button's label makes sure the tea house has finished loading before the
        // tap.
        AppHost.waitFor(() -> "去设置".equals(text(teaHouse, R.id.btn_setting)));
        AppHost.tap(teaHouse.findViewById(R.id.btn_setting));

        ClubAutoSettingListActivity list = AppHost.next(ClubAutoSettingListActivity.class);
        ListView plans = list.findViewById(R.id.lv_game);
        // With no plans the list holds one row, the footer that adds a plan.
        AppHost.waitFor(() -> plans.getChildCount() == 1);
        // the footer adds a plan: the games of the club to pick from
        plans.performItemClick(plans.getChildAt(0), 0, 0);
        ClubAddRuleActivity games = AppHost.next(ClubAddRuleActivity.class);
        ListView gameList = games.findViewById(R.id.lv_rule);
        AppHost.waitFor(() -> gameList.getChildCount() == 2);
        assertEquals("麻城麻将", text(gameList.getChildAt(1), R.id.tv_name));
        AppHost.tap(gameList.getChildAt(1).findViewById(R.id.btn_opt));

        // the editor lays out the rule file the server serves, with the cost the server counts
        ClubAutoSettingActivity editor = AppHost.next(ClubAutoSettingActivity.class);
        // The cost for the editor's default choices; the three picks below bring it from x4 to x2.
        AppHost.waitFor(() -> "乐豆x4".equals(text(editor, R.id.tv_cost)));
        // This option only shows while four players are chosen; after picking 3 players, option()
        // returns null for it.
        assertTrue(option(editor, "飘1分").isShown());
        AppHost.tap(option(editor, "16局"));
        AppHost.tap(option(editor, "3人"));
        AppHost.tap(option(editor, "平摊付费"));
        assertEquals("乐豆x2", text(editor, R.id.tv_cost));
        // the 4-player group is gone with 3 players
        assertNull(option(editor, "飘1分"));
        ((EditText) editor.findViewById(R.id.et_remark)).setText("晚场");
        AppHost.tap(editor.findViewById(R.id.btn_save));

        // saved as plan 1, and the list shows it
        ClubAutoSettingListActivity saved = AppHost.next(ClubAutoSettingListActivity.class);
        ListView savedPlans = saved.findViewById(R.id.lv_game);
        // Two rows now: the saved plan first, then the add footer.
        AppHost.waitFor(() -> savedPlans.getChildCount() == 2);
        View row = savedPlans.getChildAt(0);
        // The row names the game with the remark in brackets.
        assertEquals("麻城麻将(晚场)", text(row, R.id.tv_name));
        // The store keeps the rule URL-encoded; decoding it as UTF-8 and parsing gives the JSON
        // whose fields match the picks: 16 games, 3 players, charge type 2 for split payment.
        JsonObject rule = new JsonParser().parse(URLDecoder.decode(server.store.plans.get(0).rule, "UTF-8")).getAsJsonObject();
        assertEquals("1", server.store.plans.get(0).planid);
        assertEquals(16, rule.get("totalGameNums").getAsInt());
        assertEquals(3, rule.get("maxMember").getAsInt());
        assertEquals(2, rule.get("roomChargeType").getAsInt());

        // pinned, then shown pinned
        assertEquals("置顶", text(row, R.id.btn_opt));
        AppHost.tap(row.findViewById(R.id.btn_opt));
        // The row is read again from the list after the tap, as the pin can reload the list and
        // replace the child view held in row.
        AppHost.waitFor(() -> "取消置顶".equals(text(savedPlans.getChildAt(0), R.id.btn_opt)));
        assertTrue(savedPlans.getChildAt(0).findViewById(R.id.iv_top).isShown());

        // opened again, the editor shows the plan's choices; deleting it empties the list
        savedPlans.performItemClick(savedPlans.getChildAt(0), 0, 0);
        ClubAutoSettingActivity modify = AppHost.next(ClubAutoSettingActivity.class);
        // Opening the saved plan must restore its choices: the cost reads x2 again, 16 games is
        // checked and the remark is back.
        AppHost.waitFor(() -> "乐豆x2".equals(text(modify, R.id.tv_cost)));
        assertTrue(((CompoundButton) option(modify, "16局")).isChecked());
        assertEquals("晚场", text(modify, R.id.et_remark));
        // The title bar's right text deletes the plan after a confirm dialog; its OK leads back to
        // a fresh list.
        AppHost.tap(modify.findViewById(R.id.right_text));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        ClubAutoSettingListActivity emptied = AppHost.next(ClubAutoSettingListActivity.class);
        // Emptied, the list is down to the footer row and the store holds no plans.
        AppHost.waitFor(() -> server.store.plans.isEmpty() && ((ListView) emptied.findViewById(R.id.lv_game)).getChildCount() == 1);
        assertFalse(emptied.findViewById(R.id.tv_tips).isShown());
    }

    /**
     * Checks that the club's chosen game types limit the games a new plan offers, and that a
     * chosen type is deleted only after a warning.
     */
    @Test
    public void theGamesTheClubChoosesAreTheOnesItsPlansOffer() throws Exception {
        AppHost.home();
        // the room list makes the club the current one (ClubManager.getClubInfo)
        ARouter.getInstance().build(Uri.parse("/club/clubRoomList?clubid=" + club.clubid)).navigation();
        ClubRoomListActivity roomList = AppHost.next(ClubRoomListActivity.class);
        // The title shows the club name once the room list has loaded the club, which is what
        // makes it the current club for the settings screen opened next.
        AppHost.waitFor(() -> "好友会".equals(text(roomList, R.id.title_text)));
        // nothing opens the game-type settings: its own starter
        ClubGameTypeSettingActivity.startActivity(roomList);
        ClubGameTypeSettingActivity settings = AppHost.next(ClubGameTypeSettingActivity.class);
        // The add button shows only while the club has no chosen game; it hides once one is added
        // and returns once it is deleted.
        AppHost.waitFor(() -> settings.findViewById(R.id.btn_add).isShown());
        AppHost.tap(settings.findViewById(R.id.btn_add));

        ClubAddGameTypeActivity add = AppHost.next(ClubAddGameTypeActivity.class);
        ListView all = add.findViewById(R.id.lv_game);
        AppHost.waitFor(() -> all.getChildCount() == 2);
        // Tapping the second game's button adds it to the club's chosen types.
        AppHost.tap(all.getChildAt(1).findViewById(R.id.btn_opt));
        // added: gone from the choices, listed in the settings
        AppHost.waitFor(() -> all.getChildCount() == 1);
        // The added game leaves the choices, so the one row left is the first game.
        assertEquals("斗地主", text(all.getChildAt(0), R.id.tv_name));
        ListView chosen = settings.findViewById(R.id.lv_game);
        // The settings screen, still open underneath, lists the added game too.
        AppHost.waitFor(() -> chosen.getChildCount() == 1);
        assertEquals("麻城麻将", text(chosen.getChildAt(0), R.id.tv_name));
        assertFalse(settings.findViewById(R.id.btn_add).isShown());

        // a new plan offers the club's game only
        ARouter.getInstance().build(Uri.parse("/club/clubAutoRoomChoose?clubid=" + club.clubid + "&planid=1")).navigation();
        ClubAddRuleActivity plan = AppHost.next(ClubAddRuleActivity.class);
        ListView planGames = plan.findViewById(R.id.lv_rule);
        // With a chosen game, the new plan offers only that one instead of both server games.
        AppHost.waitFor(() -> planGames.getChildCount() == 1);
        assertEquals("麻城麻将", text(planGames.getChildAt(0), R.id.tv_name));

        // deleted after the warning
        AppHost.tap(chosen.getChildAt(0).findViewById(R.id.btn_opt));
        // The warning dialog's operate button confirms the delete, which must leave the club's
        // entry in clubGameTypes empty.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_operate));
        AppHost.waitFor(() -> settings.findViewById(R.id.btn_add).isShown());
        assertTrue(server.store.clubGameTypes.get(club.clubid).isEmpty());
    }

    @Test
    public void deductScoresAndTheTablesColourGoIntoThePlansRule() throws Exception {
        AppHost.home();
        // planid 2 in the path is the id the saved plan must get, as checked at the end.
        ARouter.getInstance().build(Uri.parse("/club/clubAutoRoomChoose?clubid=" + club.clubid + "&planid=2")).navigation();
        ClubAddRuleActivity games = AppHost.next(ClubAddRuleActivity.class);
        ListView gameList = games.findViewById(R.id.lv_rule);
        AppHost.waitFor(() -> gameList.getChildCount() == 2);
        AppHost.tap(gameList.getChildAt(0).findViewById(R.id.btn_opt));
        ClubAutoSettingActivity editor = AppHost.next(ClubAutoSettingActivity.class);
        // Waiting until the timeout-deduct option is laid out; its detail button stays hidden
        // until the option is picked.
        AppHost.waitFor(() -> option(editor, "超时扣分") != null);
        assertFalse(editor.findViewById(R.id.iv_deduct).isShown());
        AppHost.tap(option(editor, "超时扣分"));
        AppHost.tap(editor.findViewById(R.id.iv_deduct));

        // the timeout part only, each score 1 to 9999
        Intent asked = AppHost.started(ClubDeductScoreActivity.class);
        // The started intent is built into an activity by hand, so its result has to be handed
        // back to the editor through receiveResult below.
        ClubDeductScoreActivity deduct = org.robolectric.Robolectric.buildActivity(ClubDeductScoreActivity.class, asked).setup().get();
        AppHost.waitFor(() -> deduct.findViewById(R.id.btn_ok).isAttachedToWindow());
        // Only the timeout fields show, not the dissolve ones, since the deduct screen was opened
        // for the timeout option.
        assertTrue(deduct.findViewById(R.id.layout_single).isShown());
        assertFalse(deduct.findViewById(R.id.layout_dissolve).isShown());
        ((EditText) deduct.findViewById(R.id.et_deduct_single)).setText("0");
        ((EditText) deduct.findViewById(R.id.et_deduct_all)).setText("20");
        AppHost.tap(deduct.findViewById(R.id.btn_ok));
        // A single score of 0 is outside 1 to 9999, so OK is refused with the range toast and the
        // screen stays; 5 then passes, with 20 as the total.
        assertEquals("设置范围为1～9999，请选择合理的分数", ShadowToast.getTextOfLatestToast());
        ((EditText) deduct.findViewById(R.id.et_deduct_single)).setText("5");
        AppHost.tap(deduct.findViewById(R.id.btn_ok));
        assertTrue(deduct.isFinishing());
        // Feeds the deduct screen's result code and data to the editor's onActivityResult, as the
        // hand-built activity returns nothing on its own.
        shadowOf(editor).receiveResult(asked, shadowOf(deduct).getResultCode(), shadowOf(deduct).getResultIntent());

        // the third colour of the tea-house rows
        ViewGroup root = editor.findViewById(R.id.layout_root);
        // The colour row has no id; it is found among the editor's top-level children by its
        // "color" tag.
        ViewGroup colours = null;
        for (int i = 0; i < root.getChildCount() && colours == null; i++) {
            if ("color".equals(root.getChildAt(i).getTag())) {
                colours = (ViewGroup) root.getChildAt(i);
            }
        }
        // The third swatch, index 2, is saved as colour "3", so the stored colour is its 1-based
        // position.
        AppHost.tap(colours.getChildAt(2));
        AppHost.tap(editor.findViewById(R.id.btn_save));
        AppHost.waitFor(() -> !server.store.plans.isEmpty());
        JsonObject rule = new JsonParser().parse(URLDecoder.decode(server.store.plans.get(0).rule, "UTF-8")).getAsJsonObject();
        assertEquals("2", server.store.plans.get(0).planid);
        // The picked timeout option and the deduct screen's two scores all end up in the saved
        // rule.
        assertEquals("2", rule.get("timeoutDeductScore").getAsString());
        assertEquals(5, rule.get("singleTimeoutScore").getAsInt());
        assertEquals(20, rule.get("totalTimeoutScore").getAsInt());
        assertEquals("3", rule.get("color").getAsString());
    }

    @Test
    public void aClubKeepsTenPlansAndPinsThree() throws Exception {
        // Ten plans go straight into the store, ids 1 to 10 with the first three pinned, each with
        // the same minimal URL-encoded rule.
        for (int i = 1; i <= 10; i++) {
            Store.Plan plan = new Store.Plan();
            plan.clubid = club.clubid;
            plan.planid = String.valueOf(i);
            plan.rule = "%7B%22gameType%22%3A%22doudizhu%22%7D";
            plan.top = i <= 3;
            server.store.plans.add(plan);
        }
        AppHost.home();
        ARouter.getInstance().build(Uri.parse("/club/clubAutoRoomList?clubid=" + club.clubid)).navigation();
        ClubAutoSettingListActivity list = AppHost.next(ClubAutoSettingListActivity.class);
        ListView plans = list.findViewById(R.id.lv_game);
        // Eleven is ten plans plus the footer; rows are then built with getView, since the
        // ListView lays out only the rows that fit its height.
        AppHost.waitFor(() -> plans.getAdapter().getCount() == 11);
        // three pinned: the others can't be pinned
        assertEquals("取消置顶", text(plans.getAdapter().getView(0, null, plans), R.id.btn_opt));
        // With three pinned, an unpinned plan's pin button is hidden; index 3 is the first
        // unpinned one.
        assertEquals(View.GONE, plans.getAdapter().getView(3, null, plans).findViewById(R.id.btn_opt).getVisibility());
        // ten plans: no eleventh
        plans.performItemClick(null, 10, 0);
        assertEquals("自动开房方案只能设置10套，无法继续添加！", ShadowToast.getTextOfLatestToast());
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The option with this name in the rule editor, null if not laid out. */
    static View option(Activity editor, String name) {
        // Searches the root's children and one level of their children: a direct CompoundButton
        // matches by its label, and every child of a nested group is cast to TextView and matched
        // by label, so each group must hold only TextViews; deeper views are not found.
        ViewGroup root = editor.findViewById(R.id.layout_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof CompoundButton && name.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    View button = ((ViewGroup) child).getChildAt(j);
                    if (name.equals(((TextView) button).getText().toString())) {
                        return button;
                    }
                }
            }
        }
        // No label matched; tests assert this null to show an option was removed.
        return null;
    }
}
