/*
 * Checks the IM login that the game login starts: opening the home page logs the in-process IM in
 * as the session's player, and that player turns up among the members of the group named by
 * Constant.getHomeIdentify(). It also checks that the login comes back both after a forced-offline
 * notice and after an IM call is refused for want of a login. setUp starts a fresh game server and
 * a returning session for each test, and tearDown stops the server. Both tests clear the IM's
 * private login by reflection, then wait until ImUsers.loggedIn() names the session's player
 * again.
 */
package com.dravitro.module.message.business;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.message.Constant;
import com.dravitro.module.message.ImUsers;
import com.dravitro.module.message.ui.ChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;

import gameserver.GameServer;
import gameserver.Store;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM session that the game login opens, and what brings it back. */
@RunWith(RobolectricTestRunner.class)
public class LoginBusinessTest {

    private GameServer server;
    /**
     * The returning session's player: its userid is what ImUsers.loggedIn() must report once the
     * app has logged in.
     */
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.returningSession(server);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theGameLoginOpensTheImWithTheHallAndAKickedPhoneLogsInAgain() throws Exception {
        AppHost.home();
        // The IM login runs asynchronously after the home page opens, so the test waits for it
        // before asking for group members.
        AppHost.waitFor(() -> user.userid.equals(ImUsers.loggedIn()));
        List<String> hall = new ArrayList<>();
        // onError does nothing, so a failed member query leaves hall empty and the wait below
        // times out.
        TIMGroupManager.getInstance().getGroupMembers(Constant.getHomeIdentify(), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> members) {
                for (TIMGroupMemberInfo member : members) {
                    hall.add(member.getUser());
                }
            }
        });
        AppHost.waitFor(() -> hall.contains(user.userid));

        // the IM server puts this phone offline (the account logged in elsewhere)
        dropImLogin();
        // The private userStatusListener is fetched by reflection and its onForceOffline called by
        // hand, as the IM server's kick notice would do. dropImLogin comes first so the IM really
        // has no user and the app must log in again.
        Field listener = TIMManager.class.getDeclaredField("userStatusListener");
        listener.setAccessible(true);
        ((TIMUserStatusListener) listener.get(TIMManager.getInstance())).onForceOffline();
        AppHost.waitFor(() -> user.userid.equals(ImUsers.loggedIn()));
        assertEquals(LoginBusiness.IM_LOGIN_FINISH, LoginBusiness.imLoginStatus);
    }

    @Test
    public void anImCallRefusedForNoLoginLogsInAgain() throws Exception {
        // The friend only has to exist on the game server to serve as a chat peer.
        Store.User friend = server.store.newUser();
        AppHost.home();
        AppHost.waitFor(() -> user.userid.equals(ImUsers.loggedIn()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("conversationType", TIMConversationType.C2C.ordinal());
        intent.putExtra("identify", friend.userid);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        // the IM has lost the login without telling (6014 on the next call)
        dropImLogin();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("在吗");
        // This first send meets the cleared login. The test then waits only for the re-login and
        // does not expect this message to show.
        AppHost.tap(chat.findViewById(R.id.send_btn));
        AppHost.waitFor(() -> user.userid.equals(ImUsers.loggedIn()));
        // and the next try goes out as the user's
        ((EditText) chat.findViewById(R.id.chat_input)).setText("在吗?");
        AppHost.tap(chat.findViewById(R.id.send_btn));
        // A right-side message text can only come from a send that went out as the user. Its text
        // "在吗?" differs from the first try, so the assertion below matches only the second send.
        AppHost.waitFor(() -> chat.findViewById(R.id.right_message_text) != null);
        assertEquals("在吗?", ((TextView) chat.findViewById(R.id.right_message_text)).getText().toString());
    }

    /**
     * Sets the IM's private loginUser field to null without telling the app. The app can then
     * learn of the lost login only through the status listener or a refused call.
     */
    private static void dropImLogin() throws Exception {
        Field loginUser = TIMManager.class.getDeclaredField("loginUser");
        loginUser.setAccessible(true);
        loginUser.set(TIMManager.getInstance(), null);
    }
}
