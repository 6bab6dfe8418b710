/*
 * Checks the club info page for two roles, each test seeding a club straight into the server's
 * store and opening the page through ClubPath. The owner sees the club's name, id, member count
 * and notice together with the manager entries, and the title bar's bottom menu offers to dissolve
 * the club. The partner sees only the promoter entry, and the same menu offers to leave. Each
 * action goes menu, confirm dialog, server toast, then checks the store and the screen started
 * next.
 */
package com.dravitro.fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.club.dialog.CommonBottomDialog;
import com.dravitro.module.home.activity.ClubListActivity;
import com.dravitro.module.home.activity.HomeActivity;

import gameserver.GameServer;
import gameserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A club's info page; the owner dissolves the club, a member leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ClubInfoActivityTest {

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
    public void theOwnerSeesTheClubAndItsManagerEntriesAndDissolvesIt() throws Exception {
        Store.User user = ClubPath.user(server);
        // The phone's user owns this club; the user joined below makes two members in the count.
        Store.Club club = server.store.newClub(user, "雀神战队");
        club.notice = "周末开赛";
        server.store.join(club, server.store.newUser().userid);

        ClubInfoActivity info = ClubPath.info(club);
        AppHost.waitFor(() -> "雀神战队".equals(text(info, R.id.tv_clubname)));
        assertEquals(club.clubid, text(info, R.id.tv_clubid));
        // The owner plus the joined user give the 2 before the slash.
        assertEquals("2/500", text(info, R.id.tv_clubmember));
        assertEquals("周末开赛", text(info, R.id.tv_notice_content));
        assertTrue(info.findViewById(R.id.tv_setting).isShown());
        assertTrue(info.findViewById(R.id.tv_data).isShown());
        assertTrue(info.findViewById(R.id.iv_notice_more).isShown());

        CommonBottomDialog menu = more(info);
        assertEquals("解散战队", ((TextView) menu.findViewById(R.id.tv_operate)).getText().toString());
        AppHost.tap(menu.findViewById(R.id.tv_operate));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要解散战队?", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        AppHost.tap(confirm.findViewById(R.id.tv_ok));
        AppHost.waitFor(() -> "解散战队成功".equals(ShadowToast.getTextOfLatestToast()));
        // The club is gone from the server's store, not only from the screen.
        assertFalse(server.store.clubs.containsKey(club.clubid));
        AppHost.started(ClubListActivity.class);
    }

    @Test
    public void aPartnerSeesThePromoterEntryOnlyAndLeavesTheClub() throws Exception {
        Store.User user = ClubPath.user(server);
        Store.Club club = server.store.newClub(server.store.newUser(), "雀神战队");
        // join returns the membership record, so its isPromoter field can be set at once; "2"
        // brings the partner view asserted below.
        server.store.join(club, user.userid).isPromoter = "2";

        ClubInfoActivity info = ClubPath.info(club);
        AppHost.waitFor(() -> info.findViewById(R.id.tv_promoter_setting).isShown());
        // INVISIBLE rather than GONE: isShown is false for both, so the visibility itself is
        // checked.
        assertEquals(View.INVISIBLE, info.findViewById(R.id.tv_setting).getVisibility());
        assertFalse(info.findViewById(R.id.tv_data).isShown());
        assertFalse(info.findViewById(R.id.tv_createroom_setting).isShown());
        assertFalse(info.findViewById(R.id.iv_notice_more).isShown());
        // No notice was set on this club, so the empty-notice text shows in place of the content.
        assertTrue(info.findViewById(R.id.tv_notice_empty).isShown());

        CommonBottomDialog menu = more(info);
        assertEquals("退出战队", ((TextView) menu.findViewById(R.id.tv_operate)).getText().toString());
        AppHost.tap(menu.findViewById(R.id.tv_operate));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        AppHost.waitFor(() -> "退出战队成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(club.members.containsKey(user.userid));
        // getIntExtra falls back to 0, so a home screen started without selectIndex fails here as
        // well.
        assertEquals(2, AppHost.started(HomeActivity.class).getIntExtra("selectIndex", 0));
    }

    /** The title bar's "更多": the bottom menu. */
    private static CommonBottomDialog more(ClubInfoActivity info) throws Exception {
        AppHost.tap(((TitleBarView) info.findViewById(R.id.title_bar)).getRightButton());
        // The menu may appear after the tap returns, hence the wait for it to be both the latest
        // dialog and showing.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonBottomDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (CommonBottomDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a view's text by id; the cast throws if the view is not a TextView.
     */
    private static String text(ClubInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }
}
