package com.quarilia.mit_atrade.trapattern.jq.trade;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.util.List;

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

import stub.StubServers;

/**
 * The JQ query pages of the trade sliding menu (J65 revoke query, J68 order status) as the app
 * reaches them: after login, the "我的" tab, its balance row (AtyFragmentTransactionMore), then the
 * menu item, which opens AtyFragmentTransactionMore again with FragmentQueryResult.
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

    /** J68: the order status page (MTXHFS1003) lists an order the trader placed. */
    @Test
    public void orderStatusQueryListsPlacedOrder() throws Exception {
        Activity page = openMenuPage(R.id.sd_menu_item_agent_query, "0101", "3950", "6");
        List<String> row = TradeDesk.rowTexts(page, "0101", 10000);
        assertTrue(row.toString(), row.contains("3950\n6"));
    }

    /**
     * J65: the revoke query asks for the trade password first; the right one shows the page with
     * the trader's open orders (MTXHFS1018).
     */
    @Test
    public void revokeQueryWithTradePasswordListsOpenOrders() throws Exception {
        Activity page = openMenuPage(R.id.sd_menu_item_revoke_query, "0102", "4150", "2");
        confirm("111111");
        List<String> row = TradeDesk.rowTexts(page, "0102", 10000);
        assertTrue(row.toString(), row.contains("4150\n2"));
    }

    /** J65: a wrong trade password shows no page and asks again. */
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
}
