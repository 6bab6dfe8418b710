/*
 * Covers the club list reached from the home screen's club tab, with a test server per test. The
 * first test seeds a club the user owns with one pending request, a club the user joined and one
 * the user only applied to. It then checks the header row, the order and content of the rows,
 * where each row and the header lead, and the title-bar menu. The second test checks the empty
 * layout and its two buttons. titles reads the club names under the header, and texts builds the
 * expected list.
 */
package com.dravitro.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.ClubApplyManageActivity;
import com.dravitro.fl.activity.ClubCreateActivity;
import com.dravitro.fl.activity.ClubRoomListActivity;
import com.dravitro.fl.activity.ClubSearchActivity;
import com.dravitro.fl.view.TitleBarView;

import gameserver.GameServer;
import gameserver.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's clubs, from the home screen's club tab. */
@RunWith(RobolectricTestRunner.class)
public class ClubListActivityTest {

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
    public void theClubTabListsTheClubsTheUserOwnsJoinedAndAppliedTo() throws Exception {
        Store.User user = AppHost.returningSession(server);
        Store.User other = server.store.newUser();
        Store.Club own = server.store.newClub(user, "自家战队");
        // One request from a fresh user, which the header later counts as 1.
        own.applies.add(server.store.newUser().userid);
        Store.Club joined = server.store.newClub(other, "朋友战队");
        // The joined club then has two members: its owner and the user.
        server.store.join(joined, user.userid);
        Store.Club applied = server.store.newClub(other, "申请中战队");
        // This is the user's own request to someone else's club; the header still shows 1, so it
        // is not counted there.
        applied.applies.add(user.userid);

        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.tab_club));
        ClubListActivity list = AppHost.next(ClubListActivity.class);
        RecyclerView rows = list.findViewById(R.id.lv_club);
        // the header with the waiting join request, then applied, owned and joined clubs
        AppHost.waitFor(() -> rows.getChildCount() == 4);
        assertEquals("1", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_applyCnt)).getText().toString());
        // The rows run applied, owned, joined, unlike the order the clubs were created in (owned,
        // joined, applied).
        assertEquals(texts("申请中战队", "自家战队", "朋友战队"), titles(rows));
        assertEquals(own.clubid, ((TextView) rows.getChildAt(2).findViewById(R.id.tv_club_id)).getText().toString());
        // The owner plus the user gives the 2 in "(2/500)".
        assertEquals("(2/500)", ((TextView) rows.getChildAt(3).findViewById(R.id.tv_club_member)).getText().toString());
        // Row 1 is the applied club, which shows its pending marker.
        assertTrue(rows.getChildAt(1).findViewById(R.id.tv_club_apply).isShown());
        assertEquals(View.GONE, list.findViewById(R.id.layout_empty).getVisibility());

        // a club still applied to doesn't open; a club opens its room list
        AppHost.tap(rows.getChildAt(1));
        AppHost.tap(rows.getChildAt(3));
        assertEquals(joined.clubid, AppHost.started(ClubRoomListActivity.class).getStringExtra("clubid"));
        // the header opens the join requests of all the user's clubs
        AppHost.tap((View) rows.getChildAt(0).findViewById(R.id.tv_applyCnt).getParent());
        // The extra must be present and true, since false is the default when it is absent.
        assertTrue(AppHost.started(ClubApplyManageActivity.class).getBooleanExtra("isAllClub", false));

        // the menu leads to search and create
        TitleBarView title = list.findViewById(R.id.title_bar);
        // Each item is tapped in the newest popup window, so the menu is opened again before the
        // second item.
        AppHost.tap(title.getRightButton());
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_create_club));
        AppHost.started(ClubCreateActivity.class);
        AppHost.tap(title.getRightButton());
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_join_club));
        AppHost.started(ClubSearchActivity.class);
    }

    @Test
    public void aUserWithNoClubIsOfferedToJoinOrCreateOne() throws Exception {
        Store.User user = AppHost.returningSession(server);
        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.tab_club));
        ClubListActivity list = AppHost.next(ClubListActivity.class);
        // With no club seeded, the empty layout is what shows once the list loads.
        AppHost.waitFor(() -> list.findViewById(R.id.layout_empty).isShown());
        AppHost.tap(list.findViewById(R.id.btn_create_team));
        AppHost.started(ClubCreateActivity.class);
        // Both buttons are on the list screen itself and are tapped in turn.
        AppHost.tap(list.findViewById(R.id.btn_join_team));
        AppHost.started(ClubSearchActivity.class);
    }

    private static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        // Starts at 1 to skip the header row.
        for (int i = 1; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_clubtitle)).getText().toString());
        }
        return titles;
    }

    private static List<String> texts(String... texts) {
        // Returns a fixed-size list of the arguments; List equals compares it element by element
        // with the ArrayList from titles.
        return java.util.Arrays.asList(texts);
    }
}
