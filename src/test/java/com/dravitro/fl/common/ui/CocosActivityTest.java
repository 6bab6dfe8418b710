package com.dravitro.fl.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.bridge.NetworkBridge;
import com.dravitro.module.home.activity.HomeActivity;

import gameserver.GameServer;
import gameserver.Store;

import java.time.LocalDate;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J27: the native game host, and the bridges as Lua calls them. */
@RunWith(RobolectricTestRunner.class)
public class CocosActivityTest {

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
        Store.User user = AppHost.storedSession(server);
        user.newUserRegist = "1";
        user.signedOn = LocalDate.now();
        HomeActivity home = AppHost.home();

        GameBridge.setJoinRoomParams("majiang", "123456", "");
        TransitionActivity.startActivity(home);
        AppHost.next(TransitionActivity.class);
        CocosActivity game = AppHost.next(CocosActivity.class);
        assertTrue(CocosActivity.isInRoom);
        assertTrue(GameBridge.getGameUrl().contains("123456"));

        GameBridge.request("querybalance", "", 11);
        AppHost.waitFor(() -> lua(11) != null);
        assertTrue(lua(11), lua(11).contains("\"M1\""));

        NetworkBridge.request("querybalance", "a=1", 12);
        AppHost.waitFor(() -> lua(12) != null);

        GameBridge.setGameListener(13);
        AppHost.waitFor(() -> true);
        server.push(user.userid, "{\"cmd\":\"deal\",\"cards\":[1,2,3]}");
        AppHost.waitFor(() -> lua(13) != null);
        assertEquals("{\"cmd\":\"deal\",\"cards\":[1,2,3]}", lua(13));
    }

    private static String lua(int function) {
        List<Cocos2dxLuaJavaBridge.Call> calls = Cocos2dxLuaJavaBridge.getCalls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).function == function) {
                return calls.get(i).value;
            }
        }
        return null;
    }
}
