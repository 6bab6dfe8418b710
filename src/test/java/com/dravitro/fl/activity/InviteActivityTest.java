/*
 * Tests the invite page opened from the home share button, the full invite history behind it, and
 * the activity list opened by route. Invitees are store users whose inviter is the session user.
 * Each claim adds 2000 to the user's M1 balance and marks the button as claimed on whichever
 * screen it was tapped. The activity list starts empty, and it must show content after an act is
 * added to the store and the empty image is tapped to reload. The tall h1200dp screen lets each
 * ListView lay out every row as a child, since getChildCount counts only the rows that fit.
 */
package com.dravitro.fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.home.activity.AwardDialogActivity;
import com.dravitro.module.home.activity.HomeActivity;

import gameserver.GameServer;
import gameserver.Store;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The invite page with its records and awards, the full record, and the activity list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class InviteActivityTest {

    private GameServer server;
    /**
     * The session user, whose userid is both the invite code and the inviter of the seeded
     * players.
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
    public void theUserClaimsTheAwardsOfThePlayersTheyInvited() throws Exception {
        // Four invitees are created; the fifth new user below has no inviter and must not be
        // counted.
        for (int i = 1; i <= 4; i++) {
            server.store.newUser().inviter = user.userid;
        }
        server.store.newUser();
        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.share_btn));
        InviteActivity invite = AppHost.next(InviteActivity.class);
        assertEquals(user.userid, text(invite, R.id.tv_invitecode));
        // the newest three
        AppHost.waitFor(() -> invite.findViewById(R.id.layout_record3).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.tv_more).getVisibility());
        // The newest invitee is listed first, with today's date as its day.
        assertEquals("玩家10005", text(invite, R.id.tv_nickname1));
        assertEquals(LocalDate.now().toString(), text(invite, R.id.tv_time1));
        assertEquals("每成功邀请一位玩家获得2000乐豆奖励", text(invite, R.id.tv_prizeInfo2));

        AppHost.tap(invite.findViewById(R.id.btn_getprize1));
        assertEquals(2000, AppHost.started(AwardDialogActivity.class).getIntExtra("ledou", 0));
        assertEquals("已领取", text(invite, R.id.btn_getprize1));
        assertFalse(invite.findViewById(R.id.btn_getprize1).isEnabled());
        // One claim of 2000 brings M1 to 3000 here, so the session user starts at 1000.
        assertEquals(3000, (int) user.balance.get("M1"));

        // all of them: the one claimed stays claimed, the oldest can be claimed there
        AppHost.tap(invite.findViewById(R.id.tv_more));
        InviteHistoryActivity history = AppHost.next(InviteHistoryActivity.class);
        ListView list = history.findViewById(R.id.lv_data);
        // All four invitees are listed newest first, so the claim made on the page shows on row 0
        // and the oldest, 玩家10002, is on row 3.
        AppHost.waitFor(() -> list.getChildCount() == 4);
        assertEquals("已领取", text(list.getChildAt(0), R.id.btn_getprize));
        assertEquals("玩家10002", text(list.getChildAt(3), R.id.tv_nickname));
        AppHost.tap(list.getChildAt(3).findViewById(R.id.btn_getprize));
        AppHost.started(AwardDialogActivity.class);
        assertEquals("已领取", text(list.getChildAt(3), R.id.btn_getprize));
        // The second claim adds another 2000: 3000 plus 2000 makes 5000.
        assertEquals(5000, (int) user.balance.get("M1"));
    }

    @Test
    public void theActivityListShowsWhatIsOnAndReloads() throws Exception {
        AppHost.home();
        ARouter.getInstance().build("/activity/actList").navigation();
        ActActivity acts = AppHost.next(ActActivity.class);
        // With no acts in the store, the empty image and text show in place of the list.
        AppHost.waitFor(() -> acts.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, acts.findViewById(R.id.tv_empty).getVisibility());

        Store.Act act = new Store.Act();
        act.activityid = "A1";
        act.popimg = "";
        act.link = "a1";
        server.store.acts.add(act);
        // Tapping the empty image reloads from the store, which now holds the one act.
        AppHost.tap(acts.findViewById(R.id.iv_empty));
        ListView list = acts.findViewById(R.id.lv_data);
        AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        assertEquals(View.GONE, acts.findViewById(R.id.iv_empty).getVisibility());
    }

    /**
     * There are two overloads of the same lookup, one on a whole screen and one inside a list row.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
