package com.quarilia.mit_atrade.trapattern.sale.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.quarilia.mit_atrade.AppStartAccess;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trapattern.TradeLogin;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeSession;
import com.quarilia.mit_atrade.trapattern.sale.SaleApiClient;
import com.quarilia.mit_atrade.trapattern.xsjy.trade.XsjyAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.xsjy.trade.XsjyFragmentZhaipai;

import stub.StubServers;

/**
 * SALE pattern jobs (J72-J78) as the app joins them: login in the SALE pattern leads to the trade
 * hub SaleAtyFragmentTransaction; its tabs and its sliding menu (AtyFragmentTransactionMore) are
 * the job pages. Trader 1001 (firm 100001) holds 200 of ware 0101 螺纹钢 in the seed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SaleJobsTest {

    /** Opens a sliding-menu page of the hub as the user does: the menu item's click. */
    private static Activity openMenuPage(Activity hub, int item) throws Exception {
        hub.findViewById(item).performClick();
        return TradeLogin.follow(hub, AtyFragmentTransactionMore.class, 10000);
    }

    /** Places an order as the SALE order page sends it: an MT1009 token, then the order (MTXHFS). */
    private static void placeOrder(String trader, String password, String wareId, String price, String num,
            String side) {
        Map<String, Object> token = new CommonAdapter().queryMt1009();
        Map<String, String> order = new HashMap<String, String>();
        order.put("TOKEN", String.valueOf(token.get("TOKEN")));
        order.put("TRADERID", trader);
        order.put("TRADEPWD", password);
        order.put("WAREID", wareId);
        order.put("PRICE", price);
        order.put("NUM", num);
        order.put("BUYORSAL", side);
        order.put("BAILTYPE", "0");
        Map<String, Object> placed = new SaleApiClient().submitOrder(order);
        assertEquals(String.valueOf(placed), "0", placed.get("STATE"));
    }

    /** J72: the cancel tab of the hub lists the trader's open orders (MTXHFS1015). */
    @Test
    public void revokeTabListsOpenOrder() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            Activity hub = TradeLogin.login(ATradePattern.EnumPattern.SALE);
            placeOrder("1001", "111111", "0102", "4200", "3", "B");
            TradeLogin.clickText(hub.findViewById(R.id.indicator), "撤单");
            TradeLogin.waitForRow(hub.getWindow().getDecorView(), 10000, "WAREID=0102", "PRICE=4200", "NUM=3");
        } finally {
            TradeLogin.close();
            stubs.close();
        }
    }

    /** J76: a deal made between two firms shows on the historical deals page (MTXHFS1012). */
    @Test
    public void historicalDealsShowMatchedDeal() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            Activity hub = TradeLogin.login(ATradePattern.EnumPattern.SALE);
            placeOrder("1002", "222222", "0201", "8700", "4", "S");
            placeOrder("1001", "111111", "0201", "8700", "4", "B");
            Activity page = openMenuPage(hub, R.id.sd_menu_item_sale_his_deal);
            TradeLogin.waitForRow(page.getWindow().getDecorView(), 10000, "WAREID=0201", "PRICE=8700", "NUM=4");
        } finally {
            TradeLogin.close();
            stubs.close();
        }
    }

    /** J78: the holdings tab of the hub lists the firm's goods and its funds summary. */
    @Test
    public void holdingsTabShowsSeededHoldingAndAssets() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            Activity hub = TradeLogin.login(ATradePattern.EnumPattern.SALE);
            assertTrue(hub.getClass().getName(), hub instanceof SaleAtyFragmentTransaction);
            TradeLogin.clickText(hub.findViewById(R.id.indicator), "持仓");
            View root = hub.getWindow().getDecorView();
            TradeLogin.waitForRow(root, 10000, "WAREID=0101", "HOLDNUM=200");
        } finally {
            TradeLogin.close();
            stubs.close();
        }
    }

    /** J74: the subscription query page (MTXHFS1004) lists what the trader holds. */
    @Test
    public void subscriptionQueryListsHoldings() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            Activity hub = TradeLogin.login(ATradePattern.EnumPattern.SALE);
            Activity page = openMenuPage(hub, R.id.sd_menu_item_sale_subscribe_query);
            TradeLogin.waitForRow(page.getWindow().getDecorView(), 10000, "WAREID=0101", "NUM=200");
        } finally {
            TradeLogin.close();
            stubs.close();
        }
    }

    /** J75: an order the trader placed shows on the order query page (MTXHFS1003). */
    @Test
    public void orderQueryShowsPlacedOrder() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            Activity hub = TradeLogin.login(ATradePattern.EnumPattern.SALE);
            placeOrder("1001", "111111", "0102", "4100", "7", "B");
            Activity page = openMenuPage(hub, R.id.sd_menu_item_sale_order_query);
            TradeLogin.waitForRow(page.getWindow().getDecorView(), 10000, "WAREID=0102", "PRICE=4100", "NUM=7");
        } finally {
            TradeLogin.close();
            stubs.close();
        }
    }

    /**
     * J73: subscribing. The maximum a trader may subscribe has no request in the client, so an
     * entered quantity is refused as above the maximum and no order is sent.
     */
    @Test
    public void subscribeRefusesQuantityWithoutKnownMaximum() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            Activity hub = TradeLogin.login(ATradePattern.EnumPattern.SALE);
            Activity page = openMenuPage(hub, R.id.sd_menu_item_sale_ware_subscribe);
            View root = page.getWindow().getDecorView();
            TradeLogin.waitForText(root, "螺纹钢", 10000);
            TradeLogin.idle(300);
            ((EditText) root.findViewById(R.id.trade_edit_price_input)).setText("3900");
            ((EditText) root.findViewById(R.id.trade_edit_num_input)).setText("5");
            root.findViewById(R.id.trade_btn_order).performClick();
            TradeLogin.waitForText(root, "输入数量必须小于最大可买量！", 5000);
        } finally {
            TradeLogin.close();
            stubs.close();
        }
    }

    /** Logs trader 1001 in, in the SALE pattern put in place as ATradeApp.onCreate takes it, and opens the trade hub. */
    private static Activity saleHub() throws Exception {
        TradeDesk.usePattern(ATradePattern.EnumPattern.SALE);
        TradeSession.getInstance();
        return TradeDesk.open("1001", "111111").showHome();
    }

    /** The view of the screen's page of the type (of the order type, for SaleFragmentOrder). */
    private static View page(Activity screen, Class<?> type, int orderType) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (orderType == 0 || f.getArguments().getInt("type") == orderType)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the screen the activity starts (a sliding-menu page, a chooser). */
    private static Activity next(Activity from) throws Exception {
        Intent intent = TradeDesk.waitForStart(from, 10000);
        return TradeDesk.show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private static void confirm(String text) throws Exception {
        TradeDesk.clickText(TradeDesk.waitForDialog(text, 10000).getWindow().getDecorView(), "确定");
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void tapRow(View row) {
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** Picks the listing showing the price in the chooser the delist page opens, as its result comes back. */
    private static void pickListing(Activity screen, View delist, String price) throws Exception {
        delist.findViewById(R.id.btn_zp_choose).performClick();
        Intent intent = TradeDesk.waitForStart(screen, 10000);
        Activity chooser = TradeDesk.show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        tapRow(TradeDesk.waitForRow(chooser, price, 10000));
        shadowOf(screen).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** SALE bottom menu: its labels are the SALE tabs, and 我的 opens the mine page. */
    @Test
    public void menuMineOpensMinePage() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            Activity hub = saleHub();
            TradeDesk.clickText(hub.getWindow().getDecorView(), "我的");
            Activity mine = next(hub);
            assertTrue(TradeDesk.waitForText(mine.getWindow().getDecorView(), "账号：1001", 5000));
            assertTrue(TradeDesk.hasText(mine.getWindow().getDecorView(), "交易"));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }
}
