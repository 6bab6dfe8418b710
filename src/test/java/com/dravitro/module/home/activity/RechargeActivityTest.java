/*
 * Runs the recharge screen end to end under Robolectric against a game server that starts before
 * each test and stops after it. Each test acts only through real views (taps, grid item clicks,
 * dialog buttons). It then checks two things: what the screen shows, and what the server's store
 * holds, meaning the user's balance map and the orders it has recorded. The assertions pair
 * `dou_text` with balance key "M1", `coins_text` with "C1", and the card count with "F1". The
 * private helpers find a page's grid, a view's text and the latest shown dialog of a given type.
 */
package com.dravitro.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.fl.response.QueryPayMoneyResponse;
import com.dravitro.module.home.dialog.ExchangeAlertDialog;
import com.dravitro.module.home.dialog.NoEnoughDouDialog;
import com.dravitro.module.home.fragment.RechargeCoinFragment;
import com.dravitro.module.home.fragment.RechargeLeDouFragment;
import com.dravitro.module.my.activity.CardActivity;

import gameserver.GameServer;
import gameserver.Store;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Recharge and the exchange of 乐豆 for 金币; WeChat pay is never paid here. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private GameServer server;
    /**
     * The session user from `setUp`; tests read its balance map after taps to see what the server
     * changed.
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
    public void theUserExchangesLedouForCoinsAndAPayLeavesTheBalance() throws Exception {
        HomeActivity home = AppHost.home();
        // Waits for the balance reply to reach the home screen before tapping, so the recharge
        // screen opens from a loaded page.
        AppHost.waitFor(() -> "1000".equals(((TextView) home.findViewById(R.id.dou_text)).getText().toString()));
        // the 金币 on the game page open the recharge screen on its coin page
        AppHost.tap(home.findViewById(R.id.coins_layout));
        RechargeActivity recharge = open();
        // The coins tile passes 1 and `GameFragmentTest` shows the 乐豆 tile passing 0; the pager's
        // current item follows that value.
        assertEquals(1, recharge.getIntent().getIntExtra("defaultShowType", 0));
        assertEquals(1, ((ViewPager) recharge.findViewById(R.id.view_pager)).getCurrentItem());
        AppHost.waitFor(() -> recharge.findViewById(R.id.right_text).getVisibility() == View.VISIBLE);
        // the balances come in a reply of their own
        AppHost.waitFor(() -> "1000".equals(text(recharge, R.id.dou_text)));
        assertEquals("0", text(recharge, R.id.coins_text));

        // 100 金币 for 1000 乐豆
        GridView coins = grid(recharge, RechargeCoinFragment.class);
        // The grid fills asynchronously; three offers are expected, and offer 0 is priced at 1000
        // 乐豆.
        AppHost.waitFor(() -> coins.getChildCount() == 3);
        assertEquals("1000", ((TextView) coins.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        coins.performItemClick(coins.getChildAt(0), 0, 0);
        ExchangeAlertDialog exchange = dialog(ExchangeAlertDialog.class);
        assertEquals("您将使用1000乐豆兑换100金币，是否确认兑换？",
                ((TextView) exchange.findViewById(R.id.tv_title)).getText().toString());
        AppHost.tap(exchange.findViewById(R.id.btn_sure));
        // One exchange: 1000 乐豆 → 100 金币, so M1 goes from 1000 to 0 and C1 from 0 to 100, and the
        // award screen gets "gold" = 100.
        assertEquals(100, AppHost.started(AwardDialogActivity.class).getIntExtra("gold", 0));
        AppHost.waitFor(() -> "100".equals(text(recharge, R.id.coins_text)));
        assertEquals("0", text(recharge, R.id.dou_text));
        assertEquals(0, (int) user.balance.get("M1"));
        assertEquals(100, (int) user.balance.get("C1"));

        // 500 金币 cost 5000 乐豆, more than the user has: a WeChat pay of 6 元 makes up for them
        coins.performItemClick(coins.getChildAt(1), 1, 1);
        AppHost.tap(dialog(ExchangeAlertDialog.class).findViewById(R.id.btn_sure));
        NoEnoughDouDialog charge = dialog(NoEnoughDouDialog.class);
        assertEquals("乐豆不足哦,您将充值6元(6000乐豆)", ((TextView) charge.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("充值后将自动兑换500金币,兑换后剩余1000乐豆将发放到账号",
                ((TextView) charge.findViewById(R.id.tv_subtitle)).getText().toString());
        AppHost.tap(charge.findViewById(R.id.btn_sure));
        // Confirming records exactly one order for this user with money 6 and coins 6000; the
        // balances are then checked unchanged.
        AppHost.waitFor(() -> server.store.orders.size() == 1);
        Store.Order order = server.store.orders.values().iterator().next();
        assertEquals(user.userid, order.userid);
        assertEquals(6, order.money);
        assertEquals(6000, order.coins);
        // the pay's PayReq goes nowhere (the app id is blank), the order is not paid: no balance changes
        assertEquals(0, (int) user.balance.get("M1"));
        assertEquals(100, (int) user.balance.get("C1"));
        assertFalse(charge.isShowing());

        // the 乐豆 page: a pay for 30 元 of 乐豆
        AppHost.tap(((XTabLayout) recharge.findViewById(R.id.xtab_layout)).getTabAt(0).getTabView());
        GridView ledou = grid(recharge, RechargeLeDouFragment.class);
        AppHost.waitFor(() -> ledou.getChildCount() == 3);
        // Offer 1 shows 30000 乐豆. Clicking it places a second order straight away, with no confirm
        // dialog, and M1 stays 0.
        assertEquals("30000", ((TextView) ledou.getChildAt(1).findViewById(R.id.tv_ledou_num)).getText().toString());
        ledou.performItemClick(ledou.getChildAt(1), 1, 1);
        AppHost.waitFor(() -> server.store.orders.size() == 2);
        assertEquals(0, (int) user.balance.get("M1"));
    }

    @Test
    public void roomCardsAreSoldByPayToo() throws Exception {
        // Seeds three cards so the card screen's count reads "3房卡".
        user.balance.put("F1", 3);
        AppHost.home();
        // Reaches the card screen through its router path instead of a tap.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/my/card").navigation();
        CardActivity card = AppHost.next(CardActivity.class);
        GridView grid = card.findViewById(R.id.layout_data);
        AppHost.waitFor(() -> "3房卡".equals(((TextView) card.findViewById(R.id.tv_card_num)).getText().toString())
                && position(grid, 55) >= 0);
        // The position is looked up by card count, so the test does not depend on the order of the
        // offers.
        grid.performItemClick(null, position(grid, 55), 0);
        AppHost.waitFor(() -> server.store.orders.size() == 1);
        Store.Order order = server.store.orders.values().iterator().next();
        assertEquals("2", order.currencyType);
        // The order carries the 55 cards, but F1 stays at 3 because the order is never paid.
        assertEquals(55, order.coins);
        assertEquals(3, (int) user.balance.get("F1"));
    }

    /**
     * The recharge screen, once its first frame has laid out its pages (they take the prices): a phone
     * draws that frame long before a reply comes; here the server waits for it.
     */
    private RechargeActivity open() throws Exception {
        synchronized (server.store) {
            return AppHost.next(RechargeActivity.class);
        }
    }

    /** Where the grid shows the offer of this many cards, -1 if it does not. */
    private static int position(GridView grid, int cards) {
        // Linear scan over the adapter; the first item of the offer type with a matching count
        // wins, and items of any other type are skipped.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof QueryPayMoneyResponse.PayMoneyListBean && ((QueryPayMoneyResponse.PayMoneyListBean) item).coins == cards) {
                return i;
            }
        }
        return -1;
    }

    private static String text(RechargeActivity recharge, int id) {
        return ((TextView) recharge.findViewById(id)).getText().toString();
    }

    private static GridView grid(RechargeActivity recharge, Class<? extends Fragment> page) {
        // Searches the attached fragments for the requested page class. It throws an
        // `AssertionError` naming the class when none matches, for example before the pager has
        // created that page.
        for (Fragment fragment : recharge.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.grid_view);
            }
        }
        throw new AssertionError(page);
    }

    private static <D extends Dialog> D dialog(Class<D> cls) throws Exception {
        // Requires the dialog to be showing as well as of the right type, so an earlier dismissed
        // dialog of the same class is not returned.
        AppHost.waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }
}
