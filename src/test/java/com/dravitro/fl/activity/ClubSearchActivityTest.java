/*
 * Exercises the club search screen, reached through the home tab, the club list's title menu and
 * its join entry, against a fresh in-process server. The test seeds three clubs with one owner,
 * and the user has already joined one of them. It then types queries and reads the rows that the
 * list lays out. Joining goes through the apply screen, after which both the store's application
 * records and the state of the search row are checked, and a final query that matches nothing
 * checks the empty view.
 */
package com.dravitro.fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.home.activity.ClubListActivity;
import com.dravitro.module.home.activity.HomeActivity;

import gameserver.GameServer;
import gameserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Find a club by name or id, and ask to join it. */
@RunWith(RobolectricTestRunner.class)
public class ClubSearchActivityTest {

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
    public void theUserFindsAClubAndAsksToJoinIt() throws Exception {
        // This is the user whose application and join state are checked; the owner is a separate
        // store user.
        Store.User user = ClubPath.user(server);
        Store.User owner = server.store.newUser();
        Store.Club club = server.store.newClub(owner, "快乐战队");
        Store.Club joined = server.store.newClub(owner, "快乐老友");
        server.store.join(joined, user.userid);
        // The name of this third club lacks the query text, so the query "快乐" must match exactly
        // two rows.
        server.store.newClub(owner, "别的战队");

        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.tab_club));
        ClubListActivity list = AppHost.next(ClubListActivity.class);
        AppHost.tap(((TitleBarView) list.findViewById(R.id.title_bar)).getRightButton());
        // The title's right button opens a popup window, read back through the application shadow
        // as the latest one; its join entry leads to the search.
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_join_club));
        ClubSearchActivity search = AppHost.next(ClubSearchActivity.class);

        ListView rows = search.findViewById(R.id.lv_club);
        ((EditText) search.findViewById(R.id.et_search_club)).setText("快乐");
        // Setting the text alone starts the search. The rows come back with the unjoined club
        // first and the joined one second.
        AppHost.waitFor(() -> rows.getChildCount() == 2);
        View row = rows.getChildAt(0);
        assertEquals("快乐战队", text(row, R.id.tv_clubname));
        assertEquals(club.clubid, text(row, R.id.tv_club_id));
        assertEquals(owner.nickName, text(row, R.id.tv_club_manager));
        assertTrue(row.findViewById(R.id.btn_club_join).isShown());
        // a club the user is in shows so, with no join button
        assertTrue(rows.getChildAt(1).findViewById(R.id.tv_club_joined).isShown());
        assertFalse(rows.getChildAt(1).findViewById(R.id.btn_club_join).isShown());

        // by id, the one club
        ((EditText) search.findViewById(R.id.et_search_club)).setText(club.clubid);
        // Searching by the club's id narrows the list to that one club.
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        AppHost.tap(rows.getChildAt(0).findViewById(R.id.btn_club_join));
        ClubSendApplyInfoActivity apply = AppHost.next(ClubSendApplyInfoActivity.class);
        EditText message = apply.findViewById(R.id.et_msg);
        // past 40 characters the text is cut back and sending is off until it fits
        message.setText("1234567890123456789012345678901234567890");
        // Appending a forty-first character must raise the toast and leave the field at exactly 40
        // characters.
        message.append("X");
        assertEquals("最多只能输入40个字", ShadowToast.getTextOfLatestToast());
        assertEquals(40, message.length());
        message.setText("我是老玩家");
        AppHost.tap(apply.findViewById(R.id.btn_send));
        AppHost.waitFor(apply::isFinishing);
        // The store keeps the message under the user's id and also lists the user among the club's
        // pending applications.
        assertEquals("我是老玩家", club.applyInfo.get(user.userid).verifyInfo);
        assertTrue(club.applies.contains(user.userid));

        // the search shows the request waiting
        AppHost.waitFor(() -> rows.getChildAt(0).findViewById(R.id.tv_club_apply).isShown());
        // The row switches to the waiting state on its own, and while the request is pending its
        // join button stays hidden.
        assertFalse(rows.getChildAt(0).findViewById(R.id.btn_club_join).isShown());
        // nothing found: the screen says so
        ((EditText) search.findViewById(R.id.et_search_club)).setText("没有这个");
        AppHost.waitFor(() -> rows.getChildCount() == 0 && search.findViewById(R.id.exception_view).isShown());
    }

    /**
     * Reads the text of a TextView inside a row; a missing id or a view that is not a TextView
     * makes the test fail with an exception.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
