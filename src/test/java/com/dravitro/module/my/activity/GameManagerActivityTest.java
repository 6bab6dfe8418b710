/*
 * Tests the settings screen's game manager against an in-process game server. The test registers
 * three game types, writes a 3072-byte file into one game's folder under the app's files
 * directory, and walks from the my tab to settings and then to the manager. The list holds two
 * rows, each showing the size of that game's files. Clearing a game asks for confirmation;
 * cancelling keeps the files, while confirming deletes the game's folder and the row shows 0B.
 */
package com.dravitro.module.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.my.dialog.GameCacheCleanDialog;

import gameserver.GameServer;
import gameserver.Store;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings' game manager, which shows and clears the space each game's downloaded files take. */
@RunWith(RobolectricTestRunner.class)
public class GameManagerActivityTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /**
     * Registers a game type in the server's store before the session starts, so that lists loaded
     * afterwards include it.
     */
    private void game(String gameType, String gameName, String gameGroup) {
        Store.GameType type = new Store.GameType();
        type.gameType = gameType;
        type.gameName = gameName;
        type.gameGroup = gameGroup;
        server.store.gameTypes.add(type);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theUserClearsAGamesFiles() throws Exception {
        game("gdmj", "广东麻将", "1");
        game("ddz", "斗地主", "1");
        // Only two of the three types have gameGroup "1", and the manager lists two rows.
        game("s-2048", "2048", "2");
        // the files the engine downloaded for 广东麻将
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "newUpdateGames/gdmj/res");
        assertTrue(dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "table.png"))) {
            // 3072 bytes is exactly 3 KB, shown with two decimals as 3.00KB. The game with no
            // folder shows 0B.
            out.write(new byte[3072]);
        }
        Store.User user = AppHost.returningSession(server);
        HomeActivity home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.rl_setting) != null);
        AppHost.tap(home.findViewById(R.id.tab_my));
        AppHost.tap(home.findViewById(R.id.rl_setting));
        SettingActivity setting = AppHost.next(SettingActivity.class);

        // about us has no page in this version: nothing opens
        AppHost.tap(setting.findViewById(R.id.rv_about_us));
        // The about-us tap starts no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppHost.tap(setting.findViewById(R.id.rl_clean_cache));
        GameManagerActivity manager = AppHost.next(GameManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        // A holder for position 1 exists only after layout, so the test waits for both the count
        // and the bound row.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        View mahjong = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("广东麻将", text(mahjong, R.id.tv_game_name));
        assertEquals("3.00KB", text(mahjong, R.id.tv_cache_size));
        assertEquals("0B", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_cache_size));

        // cancelled: the files stay
        AppHost.tap(mahjong.findViewById(R.id.btn_clear_cache));
        GameCacheCleanDialog confirm = (GameCacheCleanDialog) ShadowDialog.getLatestDialog();
        assertEquals("您将卸载【广东麻将】游戏，是否继续？", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        // Cancelling closes the dialog and leaves the directory in place.
        AppHost.tap(confirm.findViewById(R.id.btn_cancel));
        assertFalse(confirm.isShowing());
        assertTrue(dir.exists());

        AppHost.tap(mahjong.findViewById(R.id.btn_clear_cache));
        GameCacheCleanDialog sure = (GameCacheCleanDialog) ShadowDialog.getLatestDialog();
        AppHost.tap(sure.findViewById(R.id.btn_sure));
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && "0B".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_cache_size)));
        // Clearing removes the game's whole folder, not just its res directory.
        assertFalse(dir.getParentFile().exists());
    }
}
