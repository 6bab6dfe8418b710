/*
 * Opens a game in CocosActivity by setting the join parameters and passing through
 * TransitionActivity. The tests then call the bridge classes' static methods the way Lua would,
 * each call with its own integer callback id. lua() reads back the latest value recorded for an
 * id. A further test sets the user's gamingRoom in the store and joins a room by code on the
 * keypad, checking that the app returns to the named room, natively or in a web page.
 */
package com.dravitro.fl.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.bridge.IMBridge;
import com.dravitro.fl.bridge.NetworkBridge;
import com.dravitro.fl.bridge.PictureBridge;
import com.dravitro.fl.bridge.Record;
import com.dravitro.fl.bridge.WXBridge;
import com.dravitro.fl.wxapi.WXEntryActivity;
import com.dravitro.module.game.activity.FriendGameActivity;
import com.dravitro.module.home.activity.HomeActivity;

import gameserver.GameServer;
import gameserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The native game host, and the bridges as Lua calls them. */
@RunWith(RobolectricTestRunner.class)
public class CocosActivityTest {

    /**
     * Started anew for each test; each test makes its own session.
     */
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
    public void aGameOpensInTheEngineAndLuaTalksToTheServerThroughTheBridges() throws Exception {
        Store.User user = AppHost.returningSession(server);
        HomeActivity home = AppHost.home();

        CocosActivity game = openGame(home);
        assertTrue(CocosActivity.isInRoom);
        // The URL carries the room code that openGame passed to setJoinRoomParams.
        assertTrue(GameBridge.getGameUrl().contains("123456"));

        // Each call uses its own callback id, so the lua() lookups cannot read another call's
        // answer.
        GameBridge.request("querybalance", "", 11);
        AppHost.waitFor(() -> lua(11) != null);
        assertTrue(lua(11), lua(11).contains("\"M1\""));

        NetworkBridge.request("querygametype", "inviteCode=999999", 12);
        AppHost.waitFor(() -> lua(12) != null);
        // 999999 is a code the store never created, and the test expects code 100 in the answer.
        assertTrue(lua(12), lua(12).contains("\"code\":100"));

        GameBridge.setGameListener(13);
        AppHost.waitFor(() -> true);
        server.push(user.userid, "{\"cmd\":\"deal\",\"cards\":[1,2,3]}");
        AppHost.waitFor(() -> lua(13) != null);
        // The pushed string reaches listener 13 unchanged.
        assertEquals("{\"cmd\":\"deal\",\"cards\":[1,2,3]}", lua(13));
    }

    @Test
    public void aPlayerStillInARoomIsTakenBackToIt() throws Exception {
        Store.User user = AppHost.returningSession(server);
        Store.Room room = server.store.newRoom(null, "ezhouhh", "{}", user.userid);
        // The game type is registered so that the room made above can be found by its code.
        server.store.gameTypes.add(new Store.GameType("ezhouhh", "鄂州晃晃"));
        AppHost.home();
        // the user left a native game's room and tries another room: the server names his room
        user.gamingRoom = gamingRoom("majiang", "300001", null);
        ARouter.getInstance().build("/game/friendGame").navigation();
        FriendGameActivity friendGames = AppHost.next(FriendGameActivity.class);
        joinByCode(friendGames, room.roomid);
        AppHost.started(TransitionActivity.class);
        assertTrue(GameBridge.getGameUrl(), GameBridge.getGameUrl().contains("\"action\":\"reload\""));
        assertTrue(GameBridge.getGameUrl().contains("\"roomid\":\"300001\""));

        // a mini game's room goes back to its page
        user.gamingRoom = gamingRoom("s-wuziqi", "300002", "http://127.0.0.1/wuziqi/index.html");
        joinByCode(friendGames, room.roomid);
        Intent web = AppHost.started(X5WebActivity.class);
        assertEquals("http://127.0.0.1/wuziqi/index.html", web.getStringExtra("url"));
        assertEquals("reload", web.getStringExtra("appAction"));
    }

    @Test
    public void theImWeChatPictureAndRecordBridgesAnswerLua() throws Exception {
        Store.User user = AppHost.returningSession(server);
        CocosActivity game = openGame(AppHost.home());

        // a text to a friend, then the conversation's messages
        IMBridge.sendTextMessage(21, 1, "10086", "来一局");
        AppHost.waitFor(() -> lua(21) != null);
        assertTrue(lua(21), lua(21).contains("succ"));
        IMBridge.getMessageList(22, 1, "10086", "", 10);
        AppHost.waitFor(() -> lua(22) != null);
        assertTrue(lua(22), lua(22).contains("来一局"));

        // a picture from the album
        PictureBridge.openPhotoAlbum(24, 1, false, false, false, false);
        // The picker is started for a result; the test writes a three-byte file and hands it back
        // as that result.
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        AppHost.waitFor(() -> lua(24) != null);
        // The answer is a JSON array whose first path matches picture, then IMG_, then .jpg, not
        // the picked album.jpg.
        assertTrue(lua(24), lua(24).matches("\\[\\{\"path\":\".*picture.*IMG_.*\\.jpg\".*"));

        // a share through WeChat
        WXBridge.shareText(0, "来玩鄂州晃晃", 23);
        // The app's entry, WeChat's entry and the app's entry again must start in this order
        // before callback 23 is answered.
        AppHost.next(WXEntryActivity.class);
        AppHost.next(com.tencent.mm.plugin.base.stub.WXEntryActivity.class);
        AppHost.next(WXEntryActivity.class);
        AppHost.waitFor(() -> lua(23) != null);
        assertEquals("{\"method\":\"succ\"}", lua(23));

        // recording without the microphone permission
        Record.start(25);
        AppHost.waitFor(() -> lua(25) != null);
        assertEquals("{\"method\":\"fail\",\"permissions\":\"fail\"}", lua(25));
        // With the three permissions granted, a start and stop must leave a recording path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Record.start(26);
        Record.stop();
        AppHost.waitFor(() -> !Record.getPath().isEmpty());
    }

    private static CocosActivity openGame(HomeActivity home) throws Exception {
        GameBridge.setJoinRoomParams("majiang", "123456", "");
        TransitionActivity.startActivity(home);
        AppHost.next(TransitionActivity.class);
        return AppHost.next(CocosActivity.class);
    }

    /** The join tile, then the code on the keypad (keys 1-9, then 清空, 0, 删除). */
    private static void joinByCode(FriendGameActivity friendGames, String code) throws Exception {
        ViewPager pager = friendGames.findViewById(R.id.game_view_pager);
        // Waits until the pager has a page with at least one tile; the first tile is the one
        // tapped to join by code.
        AppHost.waitFor(() -> pager.getChildCount() > 0 && ((ViewGroup) pager.getChildAt(0)).getChildCount() > 0);
        AppHost.tap(((ViewGroup) pager.getChildAt(0)).getChildAt(0).findViewById(R.id.scale_game_icon));
        ViewGroup keys = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.keyboard)).getChildAt(0);
        for (char digit : code.toCharArray()) {
            // Keys 1 to 9 sit at indexes 0 to 8 and 0 at index 10, so "300001" taps 2, 10, 10, 10,
            // 10, 0.
            AppHost.tap(keys.getChildAt(digit == '0' ? 10 : digit - '1'));
        }
    }

    private static Store.GamingRoom gamingRoom(String gameType, String roomid, String gameAddress) {
        Store.GamingRoom room = new Store.GamingRoom();
        room.gameType = gameType;
        room.roomid = roomid;
        // serverid, roomType and gameCategory are all "1"; gameAddress is null for a native game.
        room.serverid = "1";
        room.roomType = "1";
        room.gameCategory = "1";
        room.gameAddress = gameAddress;
        return room;
    }

    private static String lua(int function) {
        List<Cocos2dxLuaJavaBridge.Call> calls = Cocos2dxLuaJavaBridge.getCalls();
        // Scans from the newest call back, so an id answered twice gives its last value, and one
        // never answered gives null.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).function == function) {
                return calls.get(i).value;
            }
        }
        return null;
    }
}
