/*
 * Tests a club's join-request screen against a per-test game server, seeding its store directly:
 * requests are added by apply, and membership, role and size limit are set on Store objects before
 * the app loads them. Each test reaches the screen through requests(), from the home club tab via
 * the club list. The checks cover a quick agree from a row, the review screen that can call, agree
 * or refuse, and server refusals that leave the screen as it was.
 */
package com.dravitro.fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.home.activity.ClubListActivity;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.message.ui.ChatActivity;

import gameserver.GameServer;
import gameserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The join requests of the user's clubs, agreed at once from the list or looked at and answered. */
@RunWith(RobolectricTestRunner.class)
public class ClubApplyManageActivityTest {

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
    public void theOwnerAgreesToOneRequestAndRefusesTheOther() throws Exception {
        // The user is the club's owner here, so both requests below show in the list.
        Store.User user = ClubPath.user(server);
        Store.Club club = server.store.newClub(user, "雀神战队");
        Store.User first = apply(club, "我想加入");
        // Birth date and sex are shown on the review screen; the birth date fixes the
        // constellation text asserted there.
        first.birth = "2000-01-01";
        first.sex = "2";
        Store.User second = apply(club, "老朋友");

        ClubApplyManageActivity requests = requests();
        ListView rows = requests.findViewById(R.id.lv_member);
        AppHost.waitFor(() -> rows.getChildCount() == 2);
        assertEquals(first.nickName, text(rows.getChildAt(0), R.id.tv_username));
        assertEquals("【雀神战队】", text(rows.getChildAt(0), R.id.tv_clubname));
        assertEquals("我想加入", text(rows.getChildAt(0), R.id.tv_applyinfo));

        // the quick agree on the second
        AppHost.tap(rows.getChildAt(1).findViewById(R.id.iv_agree));
        // Waiting on the row count rather than the toast means the list has reloaded after the
        // agree before the store is read.
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("20", club.members.get(second.userid).postType);

        // the first, looked at: her age, the club, her words; the call button opens a chat with her
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // performItemClick goes through the list's item listener, which opens the review screen
        // for that applicant.
        ClubAuditActivity audit = AppHost.next(ClubAuditActivity.class);
        assertEquals("申请加入【雀神战队】战队", text(audit.getWindow().getDecorView(), R.id.tv_apply_title));
        assertEquals("我想加入", text(audit.getWindow().getDecorView(), R.id.tv_apply_content));
        assertEquals("摩羯座", text(audit.getWindow().getDecorView(), R.id.tv_constellation));
        AppHost.tap(audit.findViewById(R.id.btn_call));
        // The chat is checked only as a started intent; its identify extra must carry the
        // applicant's user id.
        assertEquals(first.userid, AppHost.started(ChatActivity.class).getStringExtra("identify"));
        // Refusing must remove the applicant from both the members and the pending applies, and
        // the review screen closes itself.
        AppHost.tap(audit.findViewById(R.id.btn_refuse));
        AppHost.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(audit.isFinishing());
        assertFalse(club.members.containsKey(first.userid));
        assertFalse(club.applies.contains(first.userid));
        // the list follows: nothing left
        AppHost.waitFor(() -> rows.getChildCount() == 0 && requests.findViewById(R.id.exception_view).isShown());
        // a tap on it reloads: the spinner, not the message, while it waits
        AppHost.tap(requests.findViewById(R.id.exception_view));
        // Right after the tap the refresh text is hidden, since the reload's progress shows in its
        // place.
        assertFalse(requests.findViewById(R.id.exception_refresh_text).isShown());
    }

    @Test
    public void aRequestAnotherManagerHandledMeanwhileGetsTheServersMessage() throws Exception {
        Store.User user = ClubPath.user(server);
        Store.Club club = server.store.newClub(server.store.newUser(), "雀神战队");
        // postType "2" makes the user a member of a club another user owns with enough rank to see
        // its request, as the single row below shows.
        server.store.join(club, user.userid).postType = "2";
        Store.User applicant = apply(club, "我想加入");

        ClubApplyManageActivity requests = requests();
        ListView rows = requests.findViewById(R.id.lv_member);
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ClubAuditActivity audit = AppHost.next(ClubAuditActivity.class);
        // Joining the applicant behind the screen's back stands for another manager having
        // answered first; the store's lock is held while it changes.
        synchronized (server.store) {
            server.store.join(club, applicant.userid);
        }
        AppHost.tap(audit.findViewById(R.id.btn_agree));
        // The agree then gets the server's already-handled message as a toast, and the review
        // screen stays open.
        AppHost.waitFor(() -> "该申请已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(audit.isFinishing());
    }

    @Test
    public void aQuickAgreeTheServerRefusesSaysSoAndKeepsTheRow() throws Exception {
        Store.User user = ClubPath.user(server);
        Store.Club club = server.store.newClub(user, "雀神战队");
        // Capping the club at its current size makes the server reject any agree, so the quick
        // agree ends in the failure toast, the applicant stays out and the row stays.
        club.maxMemberNum = club.members.size();
        Store.User applicant = apply(club, "我想加入");

        ListView rows = requests().findViewById(R.id.lv_member);
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        AppHost.tap(rows.getChildAt(0).findViewById(R.id.iv_agree));
        AppHost.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(club.members.containsKey(applicant.userid));
        assertEquals(1, rows.getChildCount());
    }

    /** Home, the club tab, the header with the count of requests waiting. */
    private static ClubApplyManageActivity requests() throws Exception {
        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.tab_club));
        ClubListActivity clubs = AppHost.next(ClubListActivity.class);
        RecyclerView clubRows = clubs.findViewById(R.id.lv_club);
        // The club list is expected to show two rows; its first child holds the request count
        // view, and that view's parent takes the tap.
        AppHost.waitFor(() -> clubRows.getChildCount() == 2);
        AppHost.tap((View) clubRows.getChildAt(0).findViewById(R.id.tv_applyCnt).getParent());
        return AppHost.next(ClubApplyManageActivity.class);
    }

    /**
     * Adds a new user as a pending applicant: the id goes on the club's applies list, and the
     * verify text and time go into applyInfo under that id, so the row has words and a time to
     * show.
     */
    private Store.User apply(Store.Club club, String verifyInfo) {
        Store.User applicant = server.store.newUser();
        club.applies.add(applicant.userid);
        Store.Apply apply = new Store.Apply();
        apply.verifyInfo = verifyInfo;
        apply.applyTime = Store.now();
        club.applyInfo.put(applicant.userid, apply);
        return applicant;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
