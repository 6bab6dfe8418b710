/*
 * Drives club creation end to end through the UI against an in-process game server, which is
 * started fresh for the test and stopped after it. The path runs from the home tab to the empty
 * club list, then the creation form, the logo picker and back again. It then checks the form's own
 * refusals, the server's taken-name refusal, and finally the stored club, the owner's post and the
 * room list that opens. Each screen is taken from the one before it with AppHost.next, so the taps
 * must come in the order written.
 */
package com.dravitro.fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.common.ui.dialog.ProtocolDialog;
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

/** A new club, with the logo the user picks. */
@RunWith(RobolectricTestRunner.class)
public class ClubCreateActivityTest {

    /**
     * Set in setUp and stopped in tearDown, so no club or user carries over between tests.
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
    public void theUserPicksALogoNamesTheClubAndGetsToItsRooms() throws Exception {
        Store.User user = ClubPath.user(server);
        // Another user's club holds the name the form tries first, so the server later refuses it
        // as taken; the phone's user is in no club, which the wait for the list's empty layout
        // relies on.
        server.store.newClub(server.store.newUser(), "老战队");
        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.tab_club));
        ClubListActivity list = AppHost.next(ClubListActivity.class);
        AppHost.waitFor(() -> list.findViewById(R.id.layout_empty).isShown());
        AppHost.tap(list.findViewById(R.id.btn_create_team));
        ClubCreateActivity create = AppHost.next(ClubCreateActivity.class);

        // the logo picker: the fifth logo
        AppHost.tap(create.findViewById(R.id.img_clublogo));
        ClubSelectLogoActivity picker = AppHost.next(ClubSelectLogoActivity.class);
        GridView logos = picker.findViewById(R.id.gv_logo);
        AppHost.waitFor(() -> logos.getChildCount() > 4);
        // Position and id 4 are zero-based, so this is the fifth logo; it comes back as "5" and as
        // club_logo_orange_5, as the later asserts show.
        logos.performItemClick(logos.getChildAt(4), 4, 4);
        AppHost.waitFor(() -> logos.getChildAt(4).findViewById(R.id.iv_select_icon).isShown());
        AppHost.tap(picker.findViewById(R.id.btn_save));
        // Hands the picker's result back to the creation screen, which only then swaps its logo
        // image.
        AppHost.deliverResult(create, picker);
        assertEquals(R.drawable.club_logo_orange_5,
                shadowOf(((ImageView) create.findViewById(R.id.img_clublogo)).getDrawable()).getCreatedFromResId());

        EditText name = create.findViewById(R.id.et_clubname);
        // no name: the screen's own message
        AppHost.tap(create.findViewById(R.id.btn_create));
        assertEquals("战队名称不能为空", ShadowToast.getTextOfLatestToast());
        // the agreement unticked: nothing is sent
        name.setText("老战队");
        AppHost.tap(create.findViewById(R.id.iv_checkbox));
        AppHost.tap(create.findViewById(R.id.btn_create));
        // The latest toast is still the empty-name one, so the tap with the agreement unticked
        // raised no new message.
        assertEquals("战队名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_agreement_uncheck,
                shadowOf(((ImageView) create.findViewById(R.id.iv_checkbox)).getDrawable()).getCreatedFromResId());
        // the agreement, read and confirmed, ticks it again; a name taken is the server's message
        AppHost.tap(create.findViewById(R.id.tv_protocal2));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProtocolDialog && ShadowDialog.getLatestDialog().isShowing());
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertEquals(R.drawable.icon_agreement_checked,
                shadowOf(((ImageView) create.findViewById(R.id.iv_checkbox)).getDrawable()).getCreatedFromResId());
        AppHost.tap(create.findViewById(R.id.btn_create));
        // The name now passes the form's checks, so this message can only come from the server.
        AppHost.waitFor(() -> "战队名称已存在".equals(ShadowToast.getTextOfLatestToast()));

        // The space is dropped before storing: "新 战队" is saved as "新战队", as asserted below.
        name.setText("新 战队");
        AppHost.tap(create.findViewById(R.id.btn_create));
        AppHost.waitFor(() -> "战队创建成功".equals(ShadowToast.getTextOfLatestToast()));
        // get() throws if the user owns no club, so a club that was never created fails here
        // rather than at the asserts.
        Store.Club club = server.store.clubs.values().stream().filter(c -> c.ownerid.equals(user.userid)).findFirst().get();
        assertEquals("新战队", club.clubName);
        assertEquals("5", club.clubLogo);
        assertEquals("1", club.members.get(user.userid).postType);
        assertEquals(club.clubid, AppHost.started(ClubRoomListActivity.class).getStringExtra("clubid"));
        assertTrue(create.isFinishing());
    }
}
