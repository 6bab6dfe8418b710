/*
 * Tests the points shop against an in-process game server. setUp gives the user 250 points under
 * balance key P1 and stocks G1, priced 100 with a limit of one, and G2, priced 300 and out of
 * stock. The first test goes from the my page into the shop, exchanges G1 for a phone number, then
 * checks the balance, the refreshed count and the order record. The second routes straight to the
 * exchange screen to draw each server refusal. Dialogs are taken from the latest one shown, and
 * the test runs on a 1200dp-tall screen while the list is checked through its laid-out children.
 */
package com.dravitro.module.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.fragment.MyFragment;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.my.dialog.GoodsRecordDialog;
import com.dravitro.module.my.dialog.IntegralExchangeSuccDialog;

import gameserver.GameServer;
import gameserver.Store;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points shop: its goods, an exchange for a phone number, the record. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class IntegralShopActivityTest {

    private GameServer server;
    private Store.User user;
    /**
     * Kept so setUp can set its limit after goods() has registered it.
     */
    private Store.Goods phoneCredit;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.returningSession(server);
        user.balance.put("P1", 250);
        phoneCredit = goods("G1", "10元话费", 100);
        phoneCredit.limitNum = 1;
        // With goodsNum 0, G2 is sold out: its button shows the sold-out label and is disabled.
        goods("G2", "30元话费", 300).goodsNum = 0;
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theUserExchangesPointsForPhoneCredit() throws Exception {
        HomeActivity home = AppHost.home();
        // Tapping the head shows the my page, and the loop then taps the score layout in whichever
        // fragment is a MyFragment.
        AppHost.tap(home.findViewById(R.id.user_head));
        // the points on the my page
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof MyFragment) {
                AppHost.tap(page.getView().findViewById(R.id.score_layout));
            }
        }
        IntegralShopActivity shop = AppHost.next(IntegralShopActivity.class);
        RecyclerView list = shop.findViewById(R.id.recycler_view);
        // Rows are read through getChildAt, so both must be laid out. The balance of 250 from
        // setUp shows alongside them.
        AppHost.waitFor(() -> list.getChildCount() == 2 && "250".equals(text(shop, R.id.tv_num_integral)));
        View first = list.getChildAt(0);
        assertEquals("10元话费", text(first, R.id.tv_name_goods));
        assertEquals("×100", text(first, R.id.tv_price_goods));
        assertEquals("限兑1个", text(first, R.id.tv_limit_goods));
        assertEquals("售罄", text(list.getChildAt(1), R.id.btn_exchange));
        assertFalse(list.getChildAt(1).findViewById(R.id.btn_exchange).isEnabled());

        AppHost.tap(first.findViewById(R.id.btn_exchange));
        IntegralExchangeActivity exchange = AppHost.next(IntegralExchangeActivity.class);
        assertEquals("您正在兑换：10元话费", text(exchange, R.id.tv_name_goods));
        assertEquals("消耗 100 樱花兑换", text(exchange, R.id.tv_price_goods));
        // the code's own checks of the phone number
        AppHost.tap(exchange.findViewById(R.id.btn_exchange));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) exchange.findViewById(R.id.et_phone)).setText("1380000");
        AppHost.tap(exchange.findViewById(R.id.btn_exchange));
        assertEquals("手机号长度错误", ShadowToast.getTextOfLatestToast());

        ((EditText) exchange.findViewById(R.id.et_phone)).setText("13800000000");
        AppHost.tap(exchange.findViewById(R.id.btn_exchange));
        IntegralExchangeSuccDialog done = dialog(IntegralExchangeSuccDialog.class);
        // 250 - 100 = 150 is already on the server once the success dialog shows.
        assertEquals(150, (int) user.balance.get("P1"));
        AppHost.tap(done.findViewById(R.id.btn_sure));
        assertTrue(exchange.isFinishing());

        // back in the shop, pulled to refresh: the points left, and the record
        pullDown(shop.findViewById(R.id.refresh_layout));
        AppHost.waitFor(() -> "150".equals(text(shop, R.id.tv_num_integral)));
        AppHost.tap(shop.findViewById(R.id.right_text));
        GoodsRecordDialog record = dialog(GoodsRecordDialog.class);
        RecyclerView orders = record.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> orders.getChildCount() == 1);
        assertEquals("13800000000", text(orders.getChildAt(0), R.id.tv_phone_num));
        // The new order carries the phone number just entered and the in-progress status.
        assertEquals("充值中", text(orders.getChildAt(0), R.id.tv_status_goods));
    }

    @Test
    public void theShopRefusesWhatTheUserMayNotHave() throws Exception {
        // 50 points is below G1's price of 100, and G2 has no stock, so each route draws one
        // refusal, in the order of the messages array.
        user.balance.put("P1", 50);
        AppHost.home();
        String[] messages = {"您的樱花不足，无法兑换", "商品已售罄"};
        String[] goodsids = {"G1", "G2"};
        for (int i = 0; i < goodsids.length; i++) {
            ARouter.getInstance().build("/shop/goodsExchange").withString("goodsid", goodsids[i]).navigation();
            IntegralExchangeActivity exchange = AppHost.next(IntegralExchangeActivity.class);
            ((EditText) exchange.findViewById(R.id.et_phone)).setText("13800000000");
            AppHost.tap(exchange.findViewById(R.id.btn_exchange));
            // Copied into an effectively final local so the lambda can use it.
            String message = messages[i];
            AppHost.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        }
        // the limit: one each
        user.balance.put("P1", 250);
        // An order by this user for G1 already uses its limit of one. The refusal below leaves
        // both the balance and the order count unchanged.
        server.store.goodsOrders.add(order("G1"));
        ARouter.getInstance().build("/shop/goodsExchange").withString("goodsid", "G1").navigation();
        IntegralExchangeActivity exchange = AppHost.next(IntegralExchangeActivity.class);
        ((EditText) exchange.findViewById(R.id.et_phone)).setText("13800000000");
        AppHost.tap(exchange.findViewById(R.id.btn_exchange));
        AppHost.waitFor(() -> "商品已达到限购上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(250, (int) user.balance.get("P1"));
        assertEquals(1, server.store.goodsOrders.size());
    }

    /**
     * Sends down, two moves and up at x 100, with y going 10, 100, 600 and 600, all with one
     * timestamp. The result is a 590-pixel drag down.
     */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        for (float[] move : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) move[0], 100, move[1], 0));
        }
    }

    private Store.Goods goods(String id, String name, int price) {
        Store.Goods goods = new Store.Goods();
        goods.goodsid = id;
        goods.goodsName = name;
        goods.explain = name + "，充值到手机";
        goods.price = price;
        server.store.goods.add(goods);
        return goods;
    }

    /**
     * Only the user and the goods id are set, and that is enough for the limit refusal this test
     * checks.
     */
    private Store.GoodsOrder order(String goodsid) {
        Store.GoodsOrder order = new Store.GoodsOrder();
        order.userid = user.userid;
        order.goodsid = goodsid;
        return order;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the latest dialog is of the given class and showing, then returns it. An earlier
     * dialog of another class does not end the wait.
     */
    private static <D extends Dialog> D dialog(Class<D> cls) throws Exception {
        AppHost.waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }
}
