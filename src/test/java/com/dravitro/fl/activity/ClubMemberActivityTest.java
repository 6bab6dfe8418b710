/*
 * Drives the club member screen end to end under Robolectric against a game server started for
 * each test, whose store the test both seeds and checks. setUp gives every test the same club: the
 * session user as owner, 阿明 as a plain member and 阿强 with postType "2", which the list groups
 * under 副队长. Each test reaches the screen through open(), usually enters edit mode with the title
 * bar's right button, then works on rows through menu() and choose(), which assert the exact menu
 * before clicking an item. Results are read from the adapter's data through rows() and from
 * laid-out row views through find(), row() and shows(), with most checks polled until the server's
 * answer reaches the screen.
 */
package com.dravitro.fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.view.MenuDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.club.adapter.ClubMemberAdapter;
import com.dravitro.module.club.dialog.ChangeOwnerConfirmDialog;
import com.dravitro.module.club.dialog.ChangeOwnerTypeDialog;

import gameserver.GameServer;
import gameserver.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The members of a club, their roles, hang-up, kick, hand-over, mutex relations and partners. */
@RunWith(RobolectricTestRunner.class)
public class ClubMemberActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets a fresh store.
     */
    private GameServer server;
    /**
     * The session user; a test may replace it with another session user before calling open(),
     * which then shows the screen as that user sees it.
     */
    private Store.User user;
    private Store.Club club;
    /**
     * open() waits for this nickname in the list, so every test's club must keep him as a member
     * until the screen has loaded.
     */
    private Store.User vice;
    private Store.User member;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = ClubPath.user(server);
        // The club is created by the session user, which makes him its owner and the one who heads
        // the 队长 group.
        club = server.store.newClub(user, "雀神战队");
        member = server.store.newUser();
        member.nickName = "阿明";
        vice = server.store.newUser();
        vice.nickName = "阿强";
        server.store.join(club, member.userid);
        // join returns the new member's record, so its postType is set in the same step; "2" is
        // what lists him under 副队长.
        server.store.join(club, vice.userid).postType = "2";
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theOwnerManagesTheMembersRolesAndRemovesOne() throws Exception {
        Store.User other = server.store.newUser();
        other.nickName = "阿伟";
        server.store.join(club, other.userid);
        ClubMemberActivity members = open();
        // grouped by role, whatever the joining order
        assertEquals(texts("队长", user.nickName, "副队长", "阿强", "成员", "阿明", other.nickName), rows(members));

        TitleBarView title = members.findViewById(R.id.title_bar);
        // Tapping the right button switches its text to 完成; the manage and kick buttons used below
        // are tapped while it is in that state.
        AppHost.tap(title.getRightButton());
        assertEquals("完成", title.getRightButton().getText().toString());
        // the member's menu: hang him up
        menu(members, member, "设为副队长", "设为合伙人", "归属关系", "互斥关系", "挂起");
        choose("挂起");
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // The store records hanging up as playState "2", and the row's iv_hang icon appears once
        // the list refreshes.
        AppHost.waitFor(() -> "挂起成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", club.members.get(member.userid).playState);
        AppHost.waitFor(() -> shows(members, member, R.id.iv_hang));
        // make him a partner
        menu(members, member, "设为副队长", "设为合伙人", "归属关系", "互斥关系", "解除挂起");
        choose("设为合伙人");
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        AppHost.waitFor(() -> "成功将\"阿明\"设置为合伙人".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.waitFor(() -> shows(members, member, R.id.tv_tuiguangyuan));
        // the vice-captain back to member
        menu(members, vice, "转交队长", "撤销副队长", "设为合伙人", "归属关系", "互斥关系", "挂起");
        choose("撤销副队长");
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Revoking stores postType "20"; with no vice-captain left the 副队长 heading goes, and 阿强 is
        // listed under 成员 after 阿明.
        AppHost.waitFor(() -> "20".equals(club.members.get(vice.userid).postType));
        AppHost.waitFor(() -> rows(members).equals(texts("队长", user.nickName, "成员", "阿明", "阿强", other.nickName)));

        // kick the other one out, after two confirmations
        AppHost.tap(row(members, other).findViewById(R.id.btn_kickout));
        // The first dialog only offers the action through tv_operate; the kick happens on tv_ok in
        // a second dialog that repeats the same title.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("是否确定将\"" + other.nickName + "\"请出战队", ((TextView) alert.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("请出战队", ((TextView) alert.findViewById(R.id.tv_operate)).getText().toString());
        AppHost.tap(alert.findViewById(R.id.tv_operate));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确定将\"" + other.nickName + "\"请出战队", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        AppHost.tap(confirm.findViewById(R.id.tv_ok));
        // rows() reads the adapter, so the removal is seen even when the row was not laid out.
        AppHost.waitFor(() -> !rows(members).contains(other.nickName));
        assertFalse(club.members.containsKey(other.userid));

        // the search box filters the list
        ((EditText) members.findViewById(R.id.et_search)).setText("阿强");
        // A filtered list carries no role headings: only the matching nickname remains.
        AppHost.waitFor(() -> rows(members).equals(texts("阿强")));
        // the header leads to adding members and to this club's requests
        AppHost.tap(members.findViewById(R.id.tv_member_add));
        // AppHost.started gives the Intent of the screen that was launched, so the extras passed
        // by the header can be checked.
        assertEquals(club.clubid, AppHost.started(ClubAddMemberActivity.class).getStringExtra("clubid"));
        AppHost.tap(members.findViewById(R.id.tv_member_apply));
        Intent requests = AppHost.started(ClubApplyManageActivity.class);
        assertEquals(club.clubid, requests.getStringExtra("clubid"));
        // The default of true makes this fail when the extra is missing, not only when it is true.
        assertFalse(requests.getBooleanExtra("isAllClub", true));
    }

    @Test
    public void aViceCaptainManagesPlainMembersOnly() throws Exception {
        // The owner is kept aside because user is replaced by a new session user who joins as a
        // second vice-captain.
        Store.User owner = user;
        user = ClubPath.user(server);
        server.store.join(club, user.userid).postType = "2";
        ClubMemberActivity members = open();
        AppHost.tap(((TitleBarView) members.findViewById(R.id.title_bar)).getRightButton());
        // A vice-captain gets no manage button on the owner's row, no kick button on a fellow
        // vice-captain's row, and a member menu without 设为副队长.
        assertFalse(row(members, owner).findViewById(R.id.iv_manager).isShown());
        assertFalse(row(members, vice).findViewById(R.id.btn_kickout).isShown());
        menu(members, member, "设为合伙人", "归属关系", "互斥关系", "挂起");
    }

    @Test
    public void theOwnerHandsTheClubToAViceCaptainAndTakesItBack() throws Exception {
        ClubMemberActivity members = open();
        AppHost.tap(((TitleBarView) members.findViewById(R.id.title_bar)).getRightButton());
        menu(members, vice, "转交队长", "撤销副队长", "设为合伙人", "归属关系", "互斥关系", "挂起");
        choose("转交队长");
        // Handing over takes two dialogs: a type choice confirmed with btn_confirm, then a
        // confirmation naming 阿强.
        ChangeOwnerTypeDialog type = showing(ChangeOwnerTypeDialog.class);
        AppHost.tap(type.findViewById(R.id.btn_confirm));
        ChangeOwnerConfirmDialog confirm = showing(ChangeOwnerConfirmDialog.class);
        assertEquals("是否将队长权限转交给玩家[阿强]?", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        AppHost.tap(confirm.findViewById(R.id.btn_confirm));
        AppHost.waitFor(() -> "已发起转交申请，等待对方确 认".equals(ShadowToast.getTextOfLatestToast()));
        // The request is only recorded: toUserid is set and transferTime stays empty, and
        // meanwhile his row shows iv_not_confirm.
        assertEquals(vice.userid, club.transfer.toUserid);
        assertEquals("", club.transfer.transferTime);
        // waiting for his answer
        AppHost.waitFor(() -> shows(members, vice, R.id.iv_not_confirm));

        // While the request waits, the first item becomes 撤销转交队长; cancelling sets club.transfer to
        // null rather than emptying it.
        menu(members, vice, "撤销转交队长", "撤销副队长", "设为合伙人", "归属关系", "互斥关系", "挂起");
        choose("撤销转交队长");
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        AppHost.waitFor(() -> "已撤销转交申请".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, club.transfer);
    }

    @Test
    public void mutexMembersAreChosenShownAndDropped() throws Exception {
        // A third plain member, so the choose screen lists three people besides 阿明.
        Store.User third = server.store.newUser();
        server.store.join(club, third.userid);
        ClubMemberActivity members = open();
        AppHost.tap(((TitleBarView) members.findViewById(R.id.title_bar)).getRightButton());
        menu(members, member, "设为副队长", "设为合伙人", "归属关系", "互斥关系", "挂起");
        choose("互斥关系");
        ClubMemberMutexActivity mutex = AppHost.next(ClubMemberMutexActivity.class);
        // No relation exists yet, so the empty layout shows before btn_setting leads to choosing.
        AppHost.waitFor(() -> mutex.findViewById(R.id.layout_empty).isShown());
        AppHost.tap(mutex.findViewById(R.id.btn_setting));

        // the others, but him; two chosen
        ClubMemberMutexChooseActivity choose = AppHost.next(ClubMemberMutexChooseActivity.class);
        ListView others = choose.findViewById(R.id.lv_userList);
        AppHost.waitFor(() -> others.getChildCount() == 3);
        // Two rows are ticked, and the title counts them as 完成(2).
        others.performItemClick(others.getChildAt(1), 1, 1);
        others.performItemClick(others.getChildAt(2), 2, 2);
        TitleBarView title = choose.findViewById(R.id.title_bar);
        assertEquals("完成(2)", title.getRightButton().getText().toString());
        AppHost.tap(title.getRightButton());
        AppHost.waitFor(choose::isFinishing);
        assertTrue(club.members.get(member.userid).mutex.contains(vice.userid));
        // The relation is stored on the chosen members' entries as well as on 阿明's: the third
        // member's list now names 阿明.
        assertTrue(club.members.get(third.userid).mutex.contains(member.userid));

        // back on the list, one is dropped by a long press
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(mutex);
        ListView list = mutex.findViewById(R.id.lv_member);
        AppHost.waitFor(() -> list.getChildCount() == 2);
        // The long-press listener is called directly for row 0; confirming with tv_ok drops that
        // one relation, leaving one row and one entry in 阿明's list.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        AppHost.waitFor(() -> list.getChildCount() == 1);
        assertEquals(1, club.members.get(member.userid).mutex.size());
    }

    @Test
    public void aMemberIsPutUnderAPartnerAndTakenAway() throws Exception {
        // isPromoter "2" makes 阿强 a partner, so he is the one offered on the choose screen.
        club.members.get(vice.userid).isPromoter = "2";
        ClubMemberActivity members = open();
        AppHost.tap(((TitleBarView) members.findViewById(R.id.title_bar)).getRightButton());
        menu(members, member, "设为副队长", "设为合伙人", "归属关系", "互斥关系", "挂起");
        choose("归属关系");
        ClubChoosePromoterActivity choose = AppHost.next(ClubChoosePromoterActivity.class);
        RecyclerView partners = choose.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> partners.getChildCount() == 2);
        // 阿强's row is the second of the two children the list lays out.
        assertEquals("阿强", ((TextView) partners.getChildAt(1).findViewById(R.id.tv_nickname)).getText().toString());
        AppHost.tap(partners.getChildAt(1));
        AppHost.tap(choose.findViewById(R.id.btn_ok));
        AppHost.waitFor(() -> "填写合伙人成功".equals(ShadowToast.getTextOfLatestToast()));
        // Picking his row and then btn_ok stores 阿强's userid as 阿明's promoter.
        assertEquals(vice.userid, club.members.get(member.userid).promoter);

        // again: his partner is ticked, and the relation can go
        menu(members, member, "设为副队长", "设为合伙人", "归属关系", "互斥关系", "挂起");
        choose("归属关系");
        ClubChoosePromoterActivity again = AppHost.next(ClubChoosePromoterActivity.class);
        // btn_cancel only shows once 阿明 has a partner; removing the relation leaves promoter as an
        // empty string, not null.
        AppHost.waitFor(() -> again.findViewById(R.id.btn_cancel).isShown());
        AppHost.tap(again.findViewById(R.id.btn_cancel));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        AppHost.waitFor(() -> "已解除归属".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", club.members.get(member.userid).promoter);
    }

    @Test
    public void theOwnerAddsAFriendAndAMemberInvitesOne() throws Exception {
        Store.User friend = server.store.newUser();
        friend.nickName = "阿华";
        // One friend outside the club and 阿明 already in it, so the add screen shows one row of
        // each kind.
        user.friends.add(friend.userid);
        user.friends.add(member.userid);
        ClubMemberActivity members = open();
        AppHost.tap(members.findViewById(R.id.tv_member_add));
        ClubAddMemberActivity add = AppHost.next(ClubAddMemberActivity.class);
        ListView friends = add.findViewById(R.id.lv_friend);
        AppHost.waitFor(() -> friends.getChildCount() == 2);
        View row = friendRow(friends, "阿华");
        assertEquals("添加", ((TextView) row.findViewById(R.id.ib_invite)).getText().toString());
        assertEquals("已加入", ((TextView) friendRow(friends, "阿明").findViewById(R.id.tv_status)).getText().toString());
        AppHost.tap(row.findViewById(R.id.ib_invite));
        AppHost.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The owner's 添加 makes the friend a plain member at once, with postType "20" and no
        // request.
        assertEquals("20", club.members.get(friend.userid).postType);

        // a plain member invites: the friend's request waits for the managers
        Store.User other = server.store.newUser();
        // user becomes a new session user who joins as a plain member, so the second open() shows
        // that member's view.
        user = ClubPath.user(server);
        server.store.join(club, user.userid);
        user.friends.add(other.userid);
        members = open();
        assertEquals("邀请好友", ((TextView) members.findViewById(R.id.tv_member_add)).getText().toString());
        // A plain member's header reads 邀请好友, and the request button is hidden.
        assertFalse(members.findViewById(R.id.tv_member_apply).isShown());
        AppHost.tap(members.findViewById(R.id.tv_member_add));
        ClubAddMemberActivity invite = AppHost.next(ClubAddMemberActivity.class);
        ListView invitees = invite.findViewById(R.id.lv_friend);
        AppHost.waitFor(() -> invitees.getChildCount() == 1);
        assertEquals("邀请", ((TextView) invitees.getChildAt(0).findViewById(R.id.ib_invite)).getText().toString());
        AppHost.tap(invitees.getChildAt(0).findViewById(R.id.ib_invite));
        // A member's invite leaves the friend 审核中: it is stored as a request in club.applyInfo,
        // naming the inviter, and no membership is made.
        AppHost.waitFor(() -> "审核中".equals(((TextView) invitees.getChildAt(0).findViewById(R.id.tv_status)).getText().toString()));
        assertEquals(user.userid, club.applyInfo.get(other.userid).inviter);
        assertEquals("被\"" + user.nickName + "\"邀请加入", club.applyInfo.get(other.userid).verifyInfo);
    }

    /**
     * Looks only at the laid-out rows, matching tv_username; fails with the nickname when no row
     * matches.
     */
    private static View friendRow(ListView friends, String nickName) {
        for (int i = 0; i < friends.getChildCount(); i++) {
            if (nickName.equals(((TextView) friends.getChildAt(i).findViewById(R.id.tv_username)).getText().toString())) {
                return friends.getChildAt(i);
            }
        }
        throw new AssertionError(nickName);
    }

    /** The members screen, from the club's room list. */
    private ClubMemberActivity open() throws Exception {
        // The button is tapped on the room list; waiting for 阿强's nickname makes sure the list has
        // loaded before any test reads it.
        AppHost.tap(ClubPath.roomList(club).findViewById(R.id.btn_member));
        ClubMemberActivity members = AppHost.next(ClubMemberActivity.class);
        AppHost.waitFor(() -> rows(members).contains(vice.nickName));
        return members;
    }

    /** The titles and nicknames the list holds, in order. */
    private static List<String> rows(ClubMemberActivity members) {
        // A null adapter gives an empty list, so rows() can be polled before the list is set up. A
        // heading item has no content and gives its title; a member item gives its nickname.
        ClubMemberAdapter adapter = adapterOf(members);
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ClubMemberAdapter.ListViewItem item = adapter.getItem(i);
            rows.add(item.getContent() == null ? item.getTitle() : item.getContent().nickName);
        }
        return rows;
    }

    private static ClubMemberAdapter adapterOf(ClubMemberActivity members) {
        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are
        // added; unwrapping reaches the ClubMemberAdapter either way.
        ListView list = members.findViewById(R.id.lv_member);
        ListAdapter adapter = list.getAdapter();
        return (ClubMemberAdapter) (adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /** The member's row on screen, once the list shows it. */
    private static View row(ClubMemberActivity members, Store.User user) throws Exception {
        // Waits until the row is laid out, then looks it up again to return it.
        AppHost.waitFor(() -> find(members, user) != null);
        return find(members, user);
    }

    /** Whether the member's row shows this view. */
    private static boolean shows(ClubMemberActivity members, Store.User user, int id) {
        View row = find(members, user);
        // A row not laid out counts as not shown, so this can be polled while the list rebuilds; a
        // laid-out row must contain a view with this id.
        return row != null && row.findViewById(id).isShown();
    }

    /**
     * Only laid-out children are searched; a child without a tv_username view is skipped by the
     * null check.
     */
    private static View find(ClubMemberActivity members, Store.User user) {
        ListView list = members.findViewById(R.id.lv_member);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_username);
            if (name != null && user.nickName.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The member's manage button: the menu shows these items. */
    private static void menu(ClubMemberActivity members, Store.User user, String... items) throws Exception {
        AppHost.tap(row(members, user).findViewById(R.id.iv_manager));
        // Waits for a MenuDialog that is showing, because the latest dialog may still be an
        // earlier one.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MenuDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((ClubMemberActivity.OperateItemInfo) list.getAdapter().getItem(i)).title);
        }
        // Titles are compared in order, so an extra, missing or moved item fails.
        assertEquals(texts(items), shown);
    }

    /**
     * Clicks the item in the latest dialog, which must be the menu that menu() just opened. It
     * then waits for the menu to close, so the next latest dialog is the one the action opens. A
     * missing title fails with its text.
     */
    private static void choose(String item) throws Exception {
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView list = menu.findViewById(R.id.lv_menu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(((ClubMemberActivity.OperateItemInfo) list.getAdapter().getItem(i)).title)) {
                list.performItemClick(list.getChildAt(i), i, i);
                AppHost.waitFor(() -> !menu.isShowing());
                return;
            }
        }
        throw new AssertionError(item);
    }

    private static <D extends Dialog> D showing(Class<D> cls) throws Exception {
        // Both the class and isShowing are polled, so a dialog from an earlier step is not
        // returned.
        AppHost.waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    private static List<String> texts(String... texts) {
        // Arrays.asList gives a fixed-size list that compares by List.equals with the lists built
        // by rows() and menu().
        return java.util.Arrays.asList(texts);
    }
}
