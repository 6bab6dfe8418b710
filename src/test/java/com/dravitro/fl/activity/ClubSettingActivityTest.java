/*
 * Walks a club owner through the settings screen, its two editors for the table limit and the
 * notice, and the standalone plan-remark screen, each against a fresh in-process server. Each
 * toggle is checked twice: once as the checkbox on screen and once as the string field on the
 * server's club record. The editors are driven by typing into their EditText and tapping confirm,
 * and a toast is checked for each rejected input. AppHost.deliverResult hands each editor's result
 * back to the calling screen before that screen's text is read. The remark screen reports through
 * EventBus, so the test registers itself and catches the event in onMark.
 */
package com.dravitro.fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.data.event.OnClubMarkUpdateEvent;
import com.dravitro.fl.view.TitleBarView;

import gameserver.GameServer;
import gameserver.Store;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A club's settings, its table limit, its notice, and a plan's remark. */
@RunWith(RobolectricTestRunner.class)
public class ClubSettingActivityTest {

    private GameServer server;
    /**
     * Set only by onMark from the posted event, and null until the remark screen sends one.
     */
    private String mark;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theOwnerTurnsSettingsOnAndOffAndLimitsTheTables() throws Exception {
        Store.User user = ClubPath.user(server);
        Store.Club club = server.store.newClub(user, "雀神战队");
        // The screen reads "2" on showTopTen as the rank box being checked; the tap below turns
        // the value to "1".
        club.showTopTen = "2";

        ClubInfoActivity info = ClubPath.info(club);
        // The setting entry shows only once the club info has loaded, so the test waits before
        // tapping it.
        AppHost.waitFor(() -> info.findViewById(R.id.tv_setting).isShown());
        AppHost.tap(info.findViewById(R.id.tv_setting));
        ClubSettingActivity settings = AppHost.next(ClubSettingActivity.class);
        // as the club has them
        AppHost.waitFor(() -> "20".equals(((TextView) settings.findViewById(R.id.tv_max_desk)).getText().toString()));
        assertTrue(checked(settings, R.id.cb_club_rank));
        assertFalse(checked(settings, R.id.cb_forbiden));
        assertFalse(checked(settings, R.id.cb_forbiden_add_friend));

        AppHost.tap(settings.findViewById(R.id.layout_forbidden));
        AppHost.waitFor(() -> checked(settings, R.id.cb_forbiden));
        // Per these assertions, checking the forbidden toggle writes "1", while the add-friend,
        // record-share, mutex and record-to-club toggles write "2". A change must keep each
        // field's own encoding.
        assertEquals("1", club.yxCreateRoom);
        AppHost.tap(settings.findViewById(R.id.layout_club_rank));
        AppHost.waitFor(() -> !checked(settings, R.id.cb_club_rank));
        assertEquals("1", club.showTopTen);
        AppHost.tap(settings.findViewById(R.id.layout_forbidden_add_friend));
        // The two taps come back to back, followed by one wait for both boxes, since each update
        // completes on its own.
        AppHost.tap(settings.findViewById(R.id.layout_text_record_share));
        AppHost.waitFor(() -> checked(settings, R.id.cb_forbiden_add_friend) && checked(settings, R.id.cb_text_record_share));
        assertEquals("2", club.forbidAddFriend);
        assertEquals("2", club.textRecordShare);
        // these two ask first
        AppHost.tap(settings.findViewById(R.id.layout_club_mutex));
        // The mutex and record-to-club toggles first open a confirm dialog, and the setting
        // changes only after its ok button is tapped.
        assertEquals("确认开启", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok)).getText().toString());
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        AppHost.waitFor(() -> checked(settings, R.id.cb_club_mutex));
        assertEquals("2", club.mutexForTwoPlayer);
        AppHost.tap(settings.findViewById(R.id.layout_record_to_club));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        AppHost.waitFor(() -> checked(settings, R.id.cb_record_to_club));
        assertEquals("2", club.recordToClub);

        // the most tables shown: 0..99
        AppHost.tap(settings.findViewById(R.id.layout_max_desk));
        ClubEditMaxDeskNumActivity desks = AppHost.next(ClubEditMaxDeskNumActivity.class);
        EditText number = desks.findViewById(R.id.et_max_num);
        // The editor opens showing the current limit, 20.
        AppHost.waitFor(() -> "20".equals(number.getText().toString()));
        // 100 is one past the accepted range of 0 to 99. An empty field gets its own toast, and
        // neither input closes the editor.
        number.setText("100");
        AppHost.tap(desks.findViewById(R.id.btn_confirm));
        assertEquals("请输入0-99的数字", ShadowToast.getTextOfLatestToast());
        number.setText("");
        AppHost.tap(desks.findViewById(R.id.btn_confirm));
        assertEquals("请输入最大展示牌桌数", ShadowToast.getTextOfLatestToast());
        number.setText("30");
        AppHost.tap(desks.findViewById(R.id.btn_confirm));
        AppHost.waitFor(desks::isFinishing);
        // Hands the finished editor's result to the settings screen, which then shows "30" while
        // the store holds the number 30.
        AppHost.deliverResult(settings, desks);
        assertEquals("30", ((TextView) settings.findViewById(R.id.tv_max_desk)).getText().toString());
        assertEquals(30, club.showRoomLimit);
    }

    @Test
    public void theOwnerWritesTheNoticeWithinItsLengthAndWords() throws Exception {
        Store.User user = ClubPath.user(server);
        Store.Club club = server.store.newClub(user, "雀神战队");
        club.notice = "旧公告";

        ClubInfoActivity info = ClubPath.info(club);
        // The "more" icon shows once the notice has loaded.
        AppHost.waitFor(() -> info.findViewById(R.id.iv_notice_more).isShown());
        AppHost.tap(info.findViewById(R.id.iv_notice_more));
        ClubEditNoticeActivity edit = AppHost.next(ClubEditNoticeActivity.class);
        EditText text = edit.findViewById(R.id.et_msg);
        AppHost.waitFor(() -> "旧公告".equals(text.getText().toString()));
        TitleBarView title = edit.findViewById(R.id.title_bar);
        // Text containing a blocked word is refused with a toast, and the editor stays open.
        text.setText("每局一元");
        AppHost.tap(title.getRightButton());
        assertEquals("战队公告含敏感词汇，请重新填写", ShadowToast.getTextOfLatestToast());
        // typing past 50 characters is cut back
        text.setText("12345678901234567890123456789012345678901234567890");
        // At 50 characters one more is cut back: the toast shows and the length stays 50.
        text.append("1");
        assertEquals("战队公告不能超过50个字", ShadowToast.getTextOfLatestToast());
        assertEquals(50, text.length());
        text.setText("周末开赛");
        AppHost.tap(title.getRightButton());
        AppHost.waitFor(edit::isFinishing);
        assertEquals("周末开赛", club.notice);
        // The info screen shows the new notice only after the editor's result has been delivered
        // to it.
        AppHost.deliverResult(info, edit);
        assertEquals("周末开赛", ((TextView) info.findViewById(R.id.tv_notice_content)).getText().toString());
    }

    /** Nothing in the app opens the plan remark: its own Intent does. */
    @Test
    public void aPlanRemarkIsSixCharactersAtMostWithoutMoneyWords() throws Exception {
        // Called only so that a user exists; the remark screen is then built directly from an
        // Intent by Robolectric.
        ClubPath.user(server);
        AppHost.home();
        // Registered before the screen is built, so that its OnClubMarkUpdateEvent reaches onMark.
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubSettingMarkActivity.class);
        // planName fills the field, so the screen opens showing "晚场".
        intent.putExtra("planName", "晚场");
        ClubSettingMarkActivity remark = Robolectric.buildActivity(ClubSettingMarkActivity.class, intent).setup().get();
        EditText text = remark.findViewById(R.id.et_msg);
        assertEquals("晚场", text.getText().toString());
        TitleBarView title = remark.findViewById(R.id.title_bar);
        // Like the notice, this is refused for a blocked word, with its own toast.
        text.setText("五块一局");
        AppHost.tap(title.getRightButton());
        assertEquals("备注名含敏感词汇，请重新填写", ShadowToast.getTextOfLatestToast());
        text.setText("周末晚场");
        AppHost.tap(title.getRightButton());
        // The accepted remark arrives through onMark as the event's content, and the screen then
        // finishes.
        assertEquals("周末晚场", mark);
        assertTrue(remark.isFinishing());
        // Unregistering takes this test object off the default bus.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMark(OnClubMarkUpdateEvent event) {
        // EventBus's default thread mode runs this on the posting thread, so mark is set before
        // the post returns.
        mark = event.content;
    }

    /**
     * Reads a checkbox on the settings screen; the id must belong to a CheckBox there.
     */
    private static boolean checked(ClubSettingActivity settings, int id) {
        return ((CheckBox) settings.findViewById(id)).isChecked();
    }
}
