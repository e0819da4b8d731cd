package com.quarilia.mit_atrade.trapattern.sale.trade;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

import stub.StubServers;

/**
 * SALE pattern jobs (J72-J78) as the app joins them: login in the SALE pattern leads to the trade
 * hub SaleAtyFragmentTransaction; its tabs and its sliding menu (AtyFragmentTransactionMore) are
 * the job pages. Trader 1001 (firm 100001) holds 200 of ware 0101 螺纹钢 in the seed.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleJobsTest {

    private StubServers stubs;
    private Activity hub;

    @Before
    public void login() throws Exception {
        stubs = StubServers.start();
        TradeDesk.usePattern(ATradePattern.EnumPattern.SALE);
        hub = TradeDesk.open("1001", "111111").showHome();
    }

    @After
    public void stop() throws Exception {
        TradeDesk.close();
        stubs.close();
    }

    /** Opens a sliding-menu page of the hub as the user does: the menu item's click. */
    private Activity openMenuPage(int item) throws Exception {
        hub.findViewById(item).performClick();
        return TradeDesk.next(hub, 10000);
    }

    /** Waits for a list row of the screen showing the first text, and checks it shows the others. */
    private static void assertRow(Activity screen, String... texts) throws Exception {
        List<String> row = TradeDesk.rowTexts(screen, texts[0], 10000);
        for (String text : texts) {
            assertTrue(row.toString(), row.contains(text));
        }
    }

    /** J72: the cancel tab of the hub lists the trader's open orders (MTXHFS1015). */
    @Test
    public void revokeTabListsOpenOrder() throws Exception {
        TradeDesk.placeOrder("1001", "111111", "0102", "4200", "3", "B");
        TradeDesk.clickText(hub.findViewById(R.id.indicator), "撤单");
        assertRow(hub, "4200", "3");
    }

    /** J76: a deal made between two firms shows on the historical deals page (MTXHFS1012). */
    @Test
    public void historicalDealsShowMatchedDeal() throws Exception {
        TradeDesk.placeOrder("1002", "222222", "0201", "8700", "4", "S");
        TradeDesk.placeOrder("1001", "111111", "0201", "8700", "4", "B");
        assertRow(openMenuPage(R.id.sd_menu_item_sale_his_deal), "8700", "4");
    }

    /** J78: the holdings tab of the hub lists the firm's goods and its funds summary. */
    @Test
    public void holdingsTabShowsSeededHoldingAndAssets() throws Exception {
        assertTrue(hub.getClass().getName(), hub instanceof SaleAtyFragmentTransaction);
        TradeDesk.clickText(hub.findViewById(R.id.indicator), "持仓");
        assertRow(hub, "螺纹钢", "200");
    }

    /** J74: the subscription query page (MTXHFS1004) lists what the trader holds. */
    @Test
    public void subscriptionQueryListsHoldings() throws Exception {
        assertRow(openMenuPage(R.id.sd_menu_item_sale_subscribe_query), "螺纹钢", "200");
    }

    /** J75: an order the trader placed shows on the order query page (MTXHFS1003). */
    @Test
    public void orderQueryShowsPlacedOrder() throws Exception {
        TradeDesk.placeOrder("1001", "111111", "0102", "4100", "7", "B");
        assertRow(openMenuPage(R.id.sd_menu_item_sale_order_query), "4100", "7");
    }

    /**
     * J73: subscribing. The maximum a trader may subscribe has no request in the client, so an
     * entered quantity is refused as above the maximum and no order is sent.
     */
    @Test
    public void subscribeRefusesQuantityWithoutKnownMaximum() throws Exception {
        Activity page = openMenuPage(R.id.sd_menu_item_sale_ware_subscribe);
        assertTrue(TradeDesk.waitForText(page, "螺纹钢", 10000));
        TradeDesk.settle(300);
        ((EditText) page.findViewById(R.id.trade_edit_price_input)).setText("3900");
        ((EditText) page.findViewById(R.id.trade_edit_num_input)).setText("5");
        page.findViewById(R.id.trade_btn_order).performClick();
        assertTrue(TradeDesk.waitForToast("输入数量必须小于最大可买量！", 5000)
                || TradeDesk.waitForText(page, "输入数量必须小于最大可买量！", 1000));
    }
}
