package com.quarilia.mit_atrade.trapattern.jq.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyHome;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.TradeLogin;
import com.quarilia.mit_atrade.trapattern.auction.trade.AtyMine;
import com.quarilia.mit_atrade.trapattern.sale.SaleApiClient;

import stub.StubServers;

/**
 * The JQ query pages of the trade sliding menu (J65 revoke query, J68 order status) as the app
 * reaches them: after login, the "我的" tab, its balance row (AtyFragmentTransactionMore), then the
 * menu item, which opens AtyFragmentTransactionMore again with FragmentQueryResult.
 */
@RunWith(RobolectricTestRunner.class)
public class JqQueryJobsTest {

    /**
     * Logs in (JQ), has the trader place an order, then opens the Mine tab, its balance page, and
     * from that page's sliding menu the item.
     */
    private static Activity openMenuPage(int item, String wareId, String price, String num) throws Exception {
        Activity home = TradeLogin.login(ATradePattern.EnumPattern.JQ);
        placeOrder(wareId, price, num);
        assertTrue(home.getClass().getName(), home instanceof AtyHome);
        TradeLogin.clickText(home.getWindow().getDecorView(), "我的");
        Activity mine = TradeLogin.follow(home, AtyMine.class, 10000);
        // the balance row is used once the page has loaded the trader's sub-accounts
        long end = System.currentTimeMillis() + 10000;
        while (ATradeApp.listAs.isEmpty() && System.currentTimeMillis() < end) {
            TradeLogin.idle(50);
        }
        mine.findViewById(R.id.ll_balance).performClick();
        Activity funds = TradeLogin.follow(mine, AtyFragmentTransactionMore.class, 10000);
        funds.findViewById(item).performClick();
        return TradeLogin.follow(funds, AtyFragmentTransactionMore.class, 10000);
    }

    /** Places an order through the client's own order call (MT1009 token, then the order). */
    private static void placeOrder(String wareId, String price, String num) {
        Map<String, Object> token = new CommonAdapter().queryMt1009();
        Map<String, String> order = new HashMap<String, String>();
        order.put("TOKEN", String.valueOf(token.get("TOKEN")));
        order.put("TRADERID", "1001");
        order.put("TRADEPWD", "111111");
        order.put("WAREID", wareId);
        order.put("PRICE", price);
        order.put("NUM", num);
        order.put("BUYORSAL", "B");
        order.put("BAILTYPE", "0");
        Map<String, Object> placed = new SaleApiClient().submitOrder(order);
        assertEquals(String.valueOf(placed), "0", placed.get("STATE"));
    }

    private static Dialog passwordDialog() throws InterruptedException {
        TradeLogin.idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static void confirm(Dialog dialog, String password) {
        View root = dialog.getWindow().getDecorView();
        findEdit(root).setText(password);
        TradeLogin.clickText(root, "确定");
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = findEdit(((ViewGroup) view).getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    /** J68: the order status page (MTXHFS1003) lists an order the trader placed. */
    @Test
    public void orderStatusQueryListsPlacedOrder() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            Activity page = openMenuPage(R.id.sd_menu_item_agent_query, "0101", "3950", "6");
            TradeLogin.waitForRow(page.getWindow().getDecorView(), 10000, "WAREID=0101", "PRICE=3950", "NUM=6");
        } finally {
            TradeLogin.close();
            stubs.close();
        }
    }

    /**
     * J65: the revoke query asks for the trade password first; the right one shows the page with
     * the trader's open orders (MTXHFS1018).
     */
    @Test
    public void revokeQueryWithTradePasswordListsOpenOrders() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            Activity page = openMenuPage(R.id.sd_menu_item_revoke_query, "0102", "4150", "2");
            confirm(passwordDialog(), "111111");
            TradeLogin.waitForRow(page.getWindow().getDecorView(), 10000, "WAREID=0102", "NUM=2");
        } finally {
            TradeLogin.close();
            stubs.close();
        }
    }

    /** J65: a wrong trade password shows no page and asks again. */
    @Test
    public void revokeQueryWithWrongPasswordAsksAgain() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            AtyFragmentTransactionMore page = (AtyFragmentTransactionMore) openMenuPage(
                    R.id.sd_menu_item_revoke_query, "0102", "4150", "2");
            Dialog first = passwordDialog();
            confirm(first, "000000");
            TradeLogin.waitForText(page.getWindow().getDecorView(), "交易密码错误，请重新输入", 3000);
            Dialog again = passwordDialog();
            assertTrue(again != first);
            assertNull(page.getSupportFragmentManager().findFragmentById(R.id.trade_more_fragment_container));
        } finally {
            TradeLogin.close();
            stubs.close();
        }
    }
}
