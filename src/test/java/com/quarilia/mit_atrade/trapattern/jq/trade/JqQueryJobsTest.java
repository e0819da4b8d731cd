package com.quarilia.mit_atrade.trapattern.jq.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.jq.JqHttpClient;
import com.quarilia.mit_atrade.trapattern.xsjy.trade.XsjyAtyFragmentTransaction;

import stub.StubServers;

/**
 * The JQ query pages of the trade sliding menu (revoke query, order status) as the app
 * reaches them: after login, the "我的" tab, its balance row (AtyFragmentTransactionMore), then the
 * menu item, which opens AtyFragmentTransactionMore again with FragmentQueryResult. The JQ trade
 * hub's tabs (order, cancel, transfer, deals) and menu pages (transfers), and
 * the XSJY trade screen's deals.
 */
@RunWith(RobolectricTestRunner.class)
public class JqQueryJobsTest {

    private StubServers stubs;

    @Before
    public void start() throws Exception {
        stubs = StubServers.start();
    }

    @After
    public void stop() throws Exception {
        TradeDesk.close();
        stubs.close();
    }

    /**
     * Logs in (JQ), has the trader place an order, then opens the Mine tab, its balance page, and
     * from that page's sliding menu the item.
     */
    private static Activity openMenuPage(int item, String wareId, String price, String num) throws Exception {
        Activity home = TradeDesk.open("1001", "111111").showHome();
        TradeDesk.placeOrder("1001", "111111", wareId, price, num, "B");
        TradeDesk.clickText(home.getWindow().getDecorView(), "我的");
        Activity mine = TradeDesk.next(home, 10000);
        // the balance row is used once the page has loaded the trader's sub-accounts
        long end = System.currentTimeMillis() + 10000;
        while (ATradeApp.listAs.isEmpty() && System.currentTimeMillis() < end) {
            TradeDesk.settle(50);
        }
        mine.findViewById(R.id.ll_balance).performClick();
        Activity funds = TradeDesk.next(mine, 10000);
        funds.findViewById(item).performClick();
        return TradeDesk.next(funds, 10000);
    }

    /** Answers the trade password dialog the revoke query asks first. */
    private static Dialog confirm(String password) throws InterruptedException {
        TradeDesk.settle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        ((EditText) TradeDesk.viewWith(root, "请输入交易密码")).setText(password);
        TradeDesk.clickText(root, "确定");
        return dialog;
    }

    /** The order status page (MTXHFS1003) lists an order the trader placed. */
    @Test
    public void orderStatusQueryListsPlacedOrder() throws Exception {
        Activity page = openMenuPage(R.id.sd_menu_item_agent_query, "0101", "3950", "6");
        List<String> row = TradeDesk.rowTexts(page, "0101", 10000);
        assertTrue(row.toString(), row.contains("3950\n6"));
    }

    /** A wrong trade password shows no page and asks again. */
    @Test
    public void revokeQueryWithWrongPasswordAsksAgain() throws Exception {
        AtyFragmentTransactionMore page = (AtyFragmentTransactionMore) openMenuPage(
                R.id.sd_menu_item_revoke_query, "0102", "4150", "2");
        Dialog first = confirm("000000");
        assertTrue(TradeDesk.waitForToast("交易密码错误，请重新输入", 3000)
                || TradeDesk.waitForText(page, "交易密码错误，请重新输入", 1000));
        assertTrue(confirm("111111") != first);
        assertNull(page.getSupportFragmentManager().findFragmentById(R.id.trade_more_fragment_container));
    }

    /** Logs in as 1001 and opens the JQ trade hub (buy, sell, cancel, holdings, deals) on a tab. */
    private static AtyFragmentTransaction hub(String tab) throws Exception {
        TradeDesk.open("1001", "111111");
        TradeDesk.bindPushService();
        AtyFragmentTransaction hub = TradeDesk.show(AtyFragmentTransaction.class, new Intent());
        TradeDesk.settle(500);
        TradeDesk.clickText(hub.findViewById(R.id.indicator), tab);
        return hub;
    }

    /** Opens a page of the hub's sliding menu (AtyFragmentTransactionMore). */
    private static Activity menuPage(Activity hub, String item) throws Exception {
        TradeDesk.clickText(hub.getWindow().getDecorView(), item);
        return TradeDesk.show(AtyFragmentTransactionMore.class, TradeDesk.waitForStart(hub, 3000));
    }

    private static void clickRow(View row) {
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * A buy within the price limits and the buyable quantity is confirmed and accepted, fills
     * the depth table, which then follows another trader's order, and shows in the order query;
     * the sell page's transfer shows what may be transferred.
     */
    @Test
    public void orderWithinLimitsAcceptedDepthFilledAndListed() throws Exception {
        AtyFragmentTransaction hub = hub("买入");
        View root = hub.getWindow().getDecorView();
        assertTrue(TradeDesk.waitForText(root, "涨停: 6000", 5000));
        ((EditText) hub.findViewById(R.id.trade_edit_price_input)).setText("3950");
        ((EditText) hub.findViewById(R.id.trade_edit_num_input)).setText("300");
        hub.findViewById(R.id.trade_btn_order).performClick();
        TradeDesk.clickText(TradeDesk.waitForDialog("下单信息确认", 3000).getWindow().getDecorView(), "确定");
        TradeDesk.clickText(TradeDesk.waitForDialog("委托成功", 5000).getWindow().getDecorView(), "确定");
        assertTrue(TradeDesk.waitForText(root, "3950.00", 5000));
        TradeDesk.placeOrder("1002", "222222", "0101", "3900", "4", "B");
        List<String> level = TradeDesk.rowTexts(hub, "买2", 5000);
        assertTrue(level.toString(), level.contains("3900.00") && level.contains("4"));

        TradeDesk.clickText(hub.findViewById(R.id.indicator), "卖出");
        View sell = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOrder && ((FragmentOrder) f).direction == 1) {
                sell = f.getView();
            }
        }
        assertTrue(TradeDesk.waitForText(sell, "涨停: 6000", 5000));
        sell.findViewById(R.id.trade_rbtn_make_over).performClick();
        assertTrue(TradeDesk.texts(sell).toString(), TradeDesk.hasText(sell, "卖可转: 200"));
        Activity query = menuPage(hub, "委托查询");
        assertTrue(TradeDesk.waitForText(query.getWindow().getDecorView(), "3950\n300", 5000));
    }

    /**
     * An order cancelled on the cancel tab leaves it and shows in the revoke query, as does
     * a market order withdrawn unfilled, with its cancel time.
     */
    @Test
    public void cancelledOrderShowsInRevokeQuery() throws Exception {
        TradeDesk.placeOrder("1001", "111111", "0102", "4150", "2", "B");
        TradeDesk.placeOrder("1001", "111111", "0101", "0", "3", "B");
        AtyFragmentTransaction hub = hub("撤单");
        View row = TradeDesk.waitForRow(hub, "0102\n买", 5000);
        assertNotNull(row);
        row.findViewById(R.id.jq_list_item_check).performClick();
        TradeDesk.settle(200);
        hub.findViewById(R.id.jq_trade_btn_revoke).performClick();
        TradeDesk.clickText(TradeDesk.waitForDialog("确认撤销选中的委托单？", 3000).getWindow().getDecorView(), "确定");
        TradeDesk.clickText(TradeDesk.waitForDialog("撤单成功", 5000).getWindow().getDecorView(), "确定");
        assertNull(TradeDesk.rowWith(hub.getWindow().getDecorView(), "0102\n买"));
        Activity query = menuPage(hub, "撤单查询");
        assertNotNull(TradeDesk.waitForDialog("交易密码确认", 3000));
        confirm("111111");
        assertTrue(TradeDesk.waitForText(query.getWindow().getDecorView(), "4150\n2", 5000));
        List<String> market = TradeDesk.rowTexts(query, "0\n3", 5000);
        assertTrue(market.toString(), market.get(market.size() - 1).matches("\\d{6}"));
    }

    /** A holding transferred at a price becomes an order. */
    @Test
    public void holdingTransferredBecomesOrder() throws Exception {
        AtyFragmentTransaction hub = hub("持仓");
        clickRow(TradeDesk.waitForRow(hub, "0101\n买", 5000));
        Dialog dialog = TradeDesk.waitForDialog("卖转", 3000);
        ((EditText) dialog.findViewById(R.id.edtOwnPri)).setText("3950");
        ((EditText) dialog.findViewById(R.id.edtOwnNum)).setText("10");
        TradeDesk.clickText(dialog.getWindow().getDecorView(), "确定");
        assertNotNull(TradeDesk.waitForDialog("转让委托成功", 5000));
    }

    /** The deals tab sums the day's deals of a ware by side; a deal's row shows its fee. */
    @Test
    public void dealsTabSummarisesDeals() throws Exception {
        TradeDesk.placeOrder("1002", "222222", "0101", "3900", "5", "B");
        TradeDesk.placeOrder("1001", "111111", "0101", "3900", "5", "S");
        AtyFragmentTransaction hub = hub("成交");
        List<String> deal = TradeDesk.rowTexts(hub, "0101\n卖", 5000);
        assertTrue(deal.toString(), deal.contains("19.50"));
        hub.findViewById(R.id.jq_trade_ibtn_deal_detail).performClick();
        assertTrue(TradeDesk.waitForText(hub.getWindow().getDecorView(), "0101\n5", 5000));
        assertTrue(TradeDesk.hasText(hub.getWindow().getDecorView(), "3900.00"));
    }

    /** The transfer query lists a transfer with its cost and transfer price and its gain. */
    @Test
    public void transferQueryListsTransfer() throws Exception {
        AtyFragmentTransaction hub = hub("买入");
        Map<String, String> transfer = new HashMap<String, String>();
        transfer.put("TRADERID", "1001");
        transfer.put("TRADEPWD", "111111");
        transfer.put("WAREID", "0101");
        transfer.put("PRICE", "3950");
        transfer.put("NUM", "10");
        transfer.put("BUYORSAL", "B");
        assertEquals("0", new JqHttpClient().transferOrder(transfer).get("STATE"));
        Activity query = menuPage(hub, "转账查询");
        assertTrue(TradeDesk.waitForText(query.getWindow().getDecorView(), "3800.00\n3950.00", 5000));
        assertTrue(TradeDesk.hasText(query.getWindow().getDecorView(), "10\n1500.00"));
    }

    /** The XSJY trade screen's deals tab sums the day's deals. */
    @Test
    public void xsjyDealsTabSummarisesDeals() throws Exception {
        TradeDesk.open("1001", "111111");
        TradeDesk.placeOrder("1002", "222222", "0101", "3900", "5", "B");
        TradeDesk.placeOrder("1001", "111111", "0101", "3900", "5", "S");
        XsjyAtyFragmentTransaction hub = TradeDesk.show(XsjyAtyFragmentTransaction.class, new Intent());
        TradeDesk.settle(500);
        TradeDesk.clickText(hub.findViewById(R.id.tabs_trade_menu), "成交");
        TradeDesk.settle(1000);
        hub.findViewById(R.id.jq_trade_ibtn_deal_detail).performClick();
        assertTrue(TradeDesk.waitForText(hub.getWindow().getDecorView(), "0101\n5", 5000));
    }

    /** Choosing a ware the trader holds none of clears the summary of the ware chosen before. */
    @Test
    public void orderSummaryFollowsChosenWare() throws Exception {
        AtyFragmentTransaction hub = hub("买入");
        FragmentOrder buy = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOrder && ((FragmentOrder) f).direction == 0) {
                buy = (FragmentOrder) f;
            }
        }
        long end = System.currentTimeMillis() + 5000;
        while (buy.orderSummaryList.getCount() == 0 && System.currentTimeMillis() < end) {
            TradeDesk.settle(50);
        }
        assertEquals("0101", ((Map<?, ?>) buy.orderSummaryList.getItemAtPosition(0)).get("WAREID"));
        for (int i = 0; i < buy.wareSpinner.getCount(); i++) {
            if ("0102".equals(((Map<?, ?>) buy.wareSpinner.getItemAtPosition(i)).get("WAREID"))) {
                buy.wareSpinner.setSelection(i, true);
            }
        }
        assertTrue(TradeDesk.waitForText(buy.getView(), "涨停: 6500", 5000));
        TradeDesk.settle(1000);
        assertEquals(0, buy.orderSummaryList.getCount());
    }
}
