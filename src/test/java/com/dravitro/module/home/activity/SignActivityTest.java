/*
 * Tests the daily sign-in pop-up that opens over home and the task screen behind the game page's
 * task tile. Each test seeds `signedOn` and `signDays` to place the user in the seven-day week,
 * then checks which day is lit, what the award screen shows, and what reaches the balance map.
 * `atlas` reads numbers that the screens draw as digit images. The task test also seeds played
 * rounds so that one mission is complete.
 */
package com.dravitro.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.game.activity.EntertainmentGameActivity;

import gameserver.GameServer;
import gameserver.Store;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The daily sign-in, its award, and the task list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SignActivityTest {

    private GameServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.storedSession(server);
        user.newUserRegist = "1";
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theUserSignsInFromTheHomePopUpThenClaimsAPlayedMission() throws Exception {
        // signed in the two days before
        user.signedOn = LocalDate.now().minusDays(1);
        user.signDays = 2;
        user.rounds.put("doudizhu", 4);
        HomeActivity home = AppHost.home();

        SignActivity sign = AppHost.next(SignActivity.class);
        AppHost.waitFor(() -> sign.findViewById(R.id.iv_light_3).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, sign.findViewById(R.id.iv_sign_finish_2).getVisibility());
        assertEquals(View.INVISIBLE, sign.findViewById(R.id.iv_sign_finish_3).getVisibility());
        assertEquals("200", atlas(sign.findViewById(R.id.tv_coin_3)));
        // The gift text belongs to the seventh-day box, which the second test opens.
        assertEquals("500金币+1000乐豆", ((TextView) sign.findViewById(R.id.tv_gift_content)).getText().toString());

        // the third day: 200 金币
        AppHost.tap(sign.findViewById(R.id.layout_coin_3));
        AwardDialogActivity award = AppHost.next(AwardDialogActivity.class);
        // The sign-in screen finishes itself when the award opens.
        assertTrue(sign.isFinishing());
        assertEquals("200", atlas(award.findViewById(R.id.tv_coins_1)));
        // A normal day gives a single amount, so the second coin row is hidden; the box in the
        // next test shows three.
        assertEquals(View.GONE, award.findViewById(R.id.layout_coin_2).getVisibility());
        // C1 goes from 0 to 200, and `signedOn` moves to today.
        assertEquals(200, (int) user.balance.get("C1"));
        assertEquals(LocalDate.now(), user.signedOn);

        // the task tile on the game page
        AppHost.tap(home.findViewById(R.id.task_btn));
        TaskActivity tasks = AppHost.next(TaskActivity.class);
        AppHost.waitFor(() -> "已签到".equals(((TextView) tasks.findViewById(R.id.btn_receive)).getText().toString()));
        assertFalse(tasks.findViewById(R.id.btn_receive).isEnabled());
        assertEquals("明天奖励：", ((TextView) tasks.findViewById(R.id.tv_progress)).getText().toString());
        // Tomorrow is day 4, worth 250.
        assertEquals("x250", ((TextView) tasks.findViewById(R.id.tv_coin)).getText().toString());
        RecyclerView list = tasks.findViewById(R.id.lv_data);
        // the first game is open: its row and its two missions, then the second game
        AppHost.waitFor(() -> list.getChildCount() == 4);
        assertEquals("完成度：1/2", text(list.getChildAt(0), R.id.tv_progress));
        // 4 doudizhu rounds were seeded, yet the progress reads 3/3, capped at the goal of 3.
        assertEquals("完成3局斗地主(3/3)", text(list.getChildAt(1), R.id.tv_title));
        assertEquals("去完成", text(list.getChildAt(2), R.id.btn_receive));

        // an unfinished mission leads to its game
        AppHost.tap(list.getChildAt(2).findViewById(R.id.btn_receive));
        // The unfinished mission starts the game screen with its game type.
        assertEquals("doudizhu", AppHost.started(EntertainmentGameActivity.class).getStringExtra("game_type"));

        // the finished one gives its 金币
        AppHost.tap(list.getChildAt(1).findViewById(R.id.btn_receive));
        Intent claimed = AppHost.started(AwardDialogActivity.class);
        assertEquals(200, claimed.getIntExtra("gold", 0));
        // Claiming adds 200 to the 200 from sign-in, for 400; completion stays 1/2, since claiming
        // does not count as a completion.
        assertEquals(400, (int) user.balance.get("C1"));
        AppHost.waitFor(() -> "已领取".equals(text(list.getChildAt(1), R.id.btn_receive)));
        assertEquals("完成度：1/2", text(list.getChildAt(0), R.id.tv_progress));

        // the second game opens and the first closes
        AppHost.tap(list.getChildAt(3));
        // Opening the second game collapses the first, leaving 3 rows: the first header, the
        // second header and its mission.
        AppHost.waitFor(() -> list.getChildCount() == 3);
        assertEquals("跑得快", text(list.getChildAt(1), R.id.tv_game_name));
        assertEquals("完成3局跑得快(0/3)", text(list.getChildAt(2), R.id.tv_title));
    }

    @Test
    public void theSeventhDayOpensTheBoxAndAMissedDayStartsTheWeekAnew() throws Exception {
        // Six days signed through yesterday, so today is day 7 and the box is lit.
        user.signedOn = LocalDate.now().minusDays(1);
        user.signDays = 6;
        AppHost.home();
        SignActivity sign = AppHost.next(SignActivity.class);
        AppHost.waitFor(() -> sign.findViewById(R.id.iv_gift_light).getVisibility() == View.VISIBLE);
        AppHost.tap(sign.findViewById(R.id.iv_gift));
        AwardDialogActivity award = AppHost.next(AwardDialogActivity.class);
        assertEquals(View.VISIBLE, award.findViewById(R.id.layout_coin_3).getVisibility());
        assertEquals("500", atlas(award.findViewById(R.id.tv_coins_2)));
        assertEquals("1000", atlas(award.findViewById(R.id.tv_coins_3)));
        // 2000 is the M1 total after the box's 1000 乐豆.
        assertEquals(2000, (int) user.balance.get("M1"));

        // a day missed after four: the first day again
        user.signedOn = LocalDate.now().minusDays(2);
        user.signDays = 4;
        AppHost.home();
        SignActivity again = AppHost.next(SignActivity.class);
        AppHost.waitFor(() -> again.findViewById(R.id.iv_light_1).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_sign_finish_1).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_gift_light).getVisibility());
    }

    /** The number an atlas text shows, read from its digit images. */
    static String atlas(TextView view) {
        // The view must hold spanned text. Each image span's source name is "sign_atlas_" plus a
        // digit, and the digits are joined in the order getSpans returns them; for example sources
        // …2, …0, …0 give "200".
        Spanned text = (Spanned) view.getText();
        StringBuilder digits = new StringBuilder();
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            digits.append(span.getSource().substring("sign_atlas_".length()));
        }
        return digits.toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
