package com.dravitro.fl.common.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.common.ui.X5WebActivity;
import com.dravitro.fl.common.ui.dialog.ClubApplyDialog;
import com.dravitro.module.home.activity.HomeActivity;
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
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J09: what the server pushes reaches the user as its dialog, whose buttons answer the server. */
@RunWith(RobolectricTestRunner.class)
public class NotifyBusinessTest {

    private GameServer server;
    private Store.User user;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.storedSession(server);
        user.newUserRegist = "1";
        user.signedOn = LocalDate.now();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void aJoinRequestToTheUsersClubPopsUpAndIsAgreedTo() throws Exception {
        Store.Club club = server.store.newClub(user, "好友会");
        Store.User applicant = server.store.newUser();
        applicant.nickName = "申请人";
        server.store.newSession(applicant);
        home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.user_head) != null);

        JsonObject apply = new JsonObject();
        apply.addProperty("clubid", club.clubid);
        apply.addProperty("verifyInfo", "");
        assertEquals(1, send(applicant, "applyjoinclub", apply).get("code").getAsInt());
        ClubApplyDialog dialog = dialog(ClubApplyDialog.class);
        assertEquals("申请人", ((TextView) dialog.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("申请加入[好友会]战队", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        AppHost.waitFor(() -> home.getClubUnReadNum() == 1);

        AppHost.tap(dialog.findViewById(R.id.btn_agree));
        AppHost.waitFor(() -> "你同意了申请人的战队申请".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(club.members.containsKey(applicant.userid));
        assertFalse(dialog.isShowing());
        AppHost.waitFor(() -> home.getClubUnReadNum() == 0);
    }

    @Test
    public void aFriendJoiningTheUsersMiniGameOpensItFromTheChatAndLeavingClosesIt() throws Exception {
        Store.User friend = server.store.newUser();
        home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.user_head) != null);
        home.startActivity(new Intent(home, ChatActivity.class)
                .putExtra("identify", friend.userid)
                .putExtra("conversationType", TIMConversationType.C2C.ordinal()));
        AppHost.next(ChatActivity.class);

        JsonObject joined = new JsonObject();
        joined.addProperty("type", "300");
        joined.addProperty("gameAddress", "http://127.0.0.1/mini/tq.html");
        joined.addProperty("yaoQingCode", "123456");
        server.notify(user.userid, joined);
        X5WebActivity web = AppHost.next(X5WebActivity.class);
        assertEquals("http://127.0.0.1/mini/tq.html", web.getIntent().getStringExtra("url"));
        assertEquals("123456", web.getIntent().getStringExtra("yaoQingCode"));

        JsonObject left = new JsonObject();
        left.addProperty("type", "212");
        server.notify(user.userid, left);
        AppHost.waitFor(web::isFinishing);
        assertEquals("对方已退出游戏", ShadowToast.getTextOfLatestToast());
    }

    /** Waits for a pop-up of this class to show. */
    private static <D extends Dialog> D dialog(Class<D> cls) throws Exception {
        AppHost.waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    /** Another user's client sends a command (over the server's HTTP side, "/p/<cmd>"). */
    private JsonObject send(Store.User from, String cmd, JsonObject params) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/p/" + cmd).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("userid", from.userid);
        http.setRequestProperty("sessionid", from.sessionid);
        try (OutputStream out = http.getOutputStream()) {
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        JsonParser parser = new JsonParser();
        return parser.parse(parser.parse(body).getAsJsonObject().get("data").getAsString()).getAsJsonObject();
    }
}
