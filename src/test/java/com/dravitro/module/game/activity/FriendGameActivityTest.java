/*
 * Drives the friend-room screen end to end against a test game server that is started before each
 * test and stopped after it. The single test seeds four game types and a room owned by another
 * user, then opens the screen from the home tile. It tries a wrong code and then the room's code
 * on the keypad, and afterwards creates a room from the first game's rule with the "16局" option
 * picked. Both paths end in TransitionActivity, and the game URL held by GameBridge is checked for
 * the invite code or the chosen count. The type helper turns a code into key taps.
 */
package com.dravitro.module.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.module.game.dialog.JoinRoomDialog;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.message.ui.CreateRoomActivity;

import gameserver.GameServer;
import gameserver.Store;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friend rooms, joined by their code on the keypad or created from the game's rule. */
@RunWith(RobolectricTestRunner.class)
public class FriendGameActivityTest {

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
    public void aRoomIsJoinedByItsCodeOrCreatedFromTheRule() throws Exception {
        Store.User user = AppHost.returningSession(server);
        // Four games plus the keypad tile at the front of the grid give the five children waited
        // for below.
        server.store.gameTypes.add(new Store.GameType("doudizhu", "斗地主"));
        server.store.gameTypes.add(new Store.GameType("ezhouhh", "鄂州晃晃"));
        server.store.gameTypes.add(new Store.GameType("macheng", "麻城麻将"));
        server.store.gameTypes.add(new Store.GameType("ningxiangzipai", "宁乡字牌"));
        // The room belongs to a fresh user, not the session's, and its roomid is the code typed on
        // the keypad later.
        Store.Room room = server.store.newRoom(null, "ezhouhh", "{\"maxMember\":4}", server.store.newUser().userid);

        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.iv_friend));
        FriendGameActivity friendGames = AppHost.next(FriendGameActivity.class);
        ViewPager pager = friendGames.findViewById(R.id.game_view_pager);
        // Waits for the pager's first page to hold a grid of 1 + 4 = 5 tiles before any tile is
        // tapped.
        AppHost.waitFor(() -> pager.getChildCount() > 0 && ((GridView) pager.getChildAt(0)).getChildCount() == 5);
        GridView games = (GridView) pager.getChildAt(0);

        // the first tile opens the keypad; a wrong code, then the room's
        AppHost.tap(games.getChildAt(0).findViewById(R.id.scale_game_icon));
        JoinRoomDialog keypad = (JoinRoomDialog) ShadowDialog.getLatestDialog();
        // The code has six digits because the helper's check reads the sixth character.
        type(keypad, "999999");
        AppHost.waitFor(() -> "您输入的暗号不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The keypad is reopened from the same tile, so the dialog read back is the newest one.
        AppHost.tap(games.getChildAt(0).findViewById(R.id.scale_game_icon));
        type((JoinRoomDialog) ShadowDialog.getLatestDialog(), room.roomid);
        AppHost.started(TransitionActivity.class);
        // The URL doubles as the failure message, and the code must appear as a quoted JSON
        // inviteCode field.
        assertTrue(GameBridge.getGameUrl(), GameBridge.getGameUrl().contains("\"inviteCode\":\"" + room.roomid + "\""));

        // a game's tile: its rule, laid out to choose from, and the room is created in the game
        AppHost.tap(games.getChildAt(1).findViewById(R.id.scale_game_icon));
        CreateRoomActivity create = AppHost.next(CreateRoomActivity.class);
        ViewGroup options = create.findViewById(R.id.layout_root);
        RadioButton sixteen = null;
        // Scans the option rows for one whose two children end in a RadioButton labelled "16局".
        // The cast assumes every two-child row has a RadioButton second, and the last match wins.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (options.getChildAt(i) instanceof ViewGroup && ((ViewGroup) options.getChildAt(i)).getChildCount() == 2
                    && "16局".equals(((RadioButton) ((ViewGroup) options.getChildAt(i)).getChildAt(1)).getText().toString())) {
                sixteen = (RadioButton) ((ViewGroup) options.getChildAt(i)).getChildAt(1);
            }
        }
        AppHost.tap(sixteen);
        AppHost.tap(create.findViewById(R.id.btn_create));
        AppHost.started(TransitionActivity.class);
        // The chosen option must reach the game as totalGameNums 16.
        assertTrue(GameBridge.getGameUrl(), GameBridge.getGameUrl().contains("\"totalGameNums\":16"));
        assertTrue(GameBridge.getGameUrl().contains("doudizhu"));
    }

    /** The user types the code on the keypad (keys 1-9, then 清空, 0, 删除). */
    private static void type(JoinRoomDialog keypad, String code) throws Exception {
        ViewGroup keys = (ViewGroup) ((ViewGroup) keypad.findViewById(R.id.keyboard)).getChildAt(0);
        for (char digit : code.toCharArray()) {
            // Maps a digit to its key: '1' to '9' give indices 0 to 8 (for '7', '7' - '1' = 6),
            // and '0' gives index 10, skipping 清空 at 9.
            AppHost.tap(keys.getChildAt(digit == '0' ? 10 : digit - '1'));
        }
        // Checks that the sixth tab shows the code's sixth character, so charAt(5) needs a code of
        // at least six characters.
        assertEquals(String.valueOf(code.charAt(5)),
                ((com.dravitro.common.ui.widget.xtablayout.XTabLayout) keypad.findViewById(R.id.xtab_layout)).getTabAt(5).getText());
    }
}
