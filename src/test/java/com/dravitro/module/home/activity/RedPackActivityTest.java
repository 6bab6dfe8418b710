/*
 * Tests the red-packet screen, started by an explicit Intent from home after a packet is placed on
 * the returning user in the store. The word is checked three ways: empty (a local toast), wrong
 * (the server's toast), then right, which shows the packet dialog. The money then moves to the
 * withdraw panel and is withdrawn down to 0.0, after which a second withdrawal is refused.
 */
package com.dravitro.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.home.dialog.AlertLimitTaskDialog;
import com.dravitro.module.home.dialog.RedPackDialog;

import gameserver.GameServer;
import gameserver.Store;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The red packet opened with today's word; nothing in the app opens this screen, so its Intent does. */
@RunWith(RobolectricTestRunner.class)
public class RedPackActivityTest {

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
    public void theUserOpensARedPacketWithTheWordAndWithdrawsIt() throws Exception {
        Store.User user = AppHost.returningSession(server);
        // The packet is set before `home()` so the screen's first load finds it; its 20 coins are
        // what the dialog and panel later show.
        user.hongbao = new Store.HongBao();
        user.hongbao.hongbaoid = "HB1";
        user.hongbao.name = "口令红包";
        user.hongbao.hongbaotype = "normal";
        user.hongbao.coins = 20;
        HomeActivity home = AppHost.home();
        home.startActivity(new Intent(home, RedPackActivity.class));
        RedPackActivity redPack = AppHost.next(RedPackActivity.class);
        // The tips text is the sign that the screen's load has completed.
        AppHost.waitFor(() -> "红包满18元可提现".equals(((TextView) redPack.findViewById(R.id.tv_tips)).getText().toString()));
        assertEquals(View.VISIBLE, redPack.findViewById(R.id.layout_input).getVisibility());

        // the code's own check, then the server's
        AppHost.tap(redPack.findViewById(R.id.btn_receive));
        // Asserted with no wait, unlike the server's reply on the next try, because the empty
        // check happens before any request.
        assertEquals("口令不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) redPack.findViewById(R.id.et_code)).setText("新年快乐");
        AppHost.tap(redPack.findViewById(R.id.btn_receive));
        AppHost.waitFor(() -> "口令不正确".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) redPack.findViewById(R.id.et_code)).setText(server.store.hongbaoWord);
        AppHost.tap(redPack.findViewById(R.id.btn_receive));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPackDialog);
        RedPackDialog dialog = (RedPackDialog) ShadowDialog.getLatestDialog();
        AppHost.tap(dialog.findViewById(R.id.iv_open));
        // 20 coins are shown as "20.0".
        assertEquals("20.0", ((TextView) dialog.findViewById(R.id.red_pack_money)).getText().toString());
        assertEquals("去查看", ((TextView) dialog.findViewById(R.id.btn_double)).getText().toString());
        AppHost.tap(dialog.findViewById(R.id.iv_close));
        assertFalse(dialog.isShowing());

        // the money is there to withdraw, from 18 元 on
        AppHost.waitFor(() -> redPack.findViewById(R.id.layout_withdraw).getVisibility() == View.VISIBLE
                && redPack.findViewById(R.id.layout_input).getVisibility() == View.GONE);
        // Opening the packet also wrote a record to the store; its first entry belongs to this
        // user.
        assertEquals("20.0", ((TextView) redPack.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(user.userid, server.store.hongbaoRecords.get(0).userid);
        AppHost.tap(redPack.findViewById(R.id.btn_withdraw));
        // Confirms the withdrawal in the dialog that the withdraw button shows.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertLimitTaskDialog);
        assertEquals("你已成功发起提现,请到“星辰圈”公众号查收",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // The withdrawal took the whole 20, leaving 0 (compared with delta 0).
        assertEquals(0, user.hongbaoBalance, 0);
        AppHost.waitFor(() -> "0.0".equals(((TextView) redPack.findViewById(R.id.tv_money)).getText().toString()));
        AppHost.tap(redPack.findViewById(R.id.btn_withdraw));
        // With 0.0 shown, which is below the 18元 line, the tap gives the toast at once.
        assertEquals("未达提现额度，无法提现", ShadowToast.getTextOfLatestToast());
    }
}
