package com.quarilia.mit_atrade.trapattern.sale.trade;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.xsjy.trade.XsjyAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.xsjy.trade.XsjyFragmentZhaipai;

import stub.StubServers;

/**
 * SALE pattern jobs as the app joins them: login in the SALE pattern leads to the trade
 * hub SaleAtyFragmentTransaction; its tabs and its sliding menu (AtyFragmentTransactionMore) are
 * the job pages. Trader 1001 (firm 100001) holds 200 of ware 0101 螺纹钢 in the seed; 0202 聚丙烯 is
 * on issue. Also the XSJY delist page, which the JQ pattern opens. The screen is a phone's
 * 360x800 dp, so the lists under the order panels get rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SaleJobsTest {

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

    /** Logs trader 1001 in, in the SALE pattern, and opens the trade hub login leads to. */
    private static Activity saleHub() throws Exception {
        TradeDesk.usePattern(ATradePattern.EnumPattern.SALE);
        return TradeDesk.open("1001", "111111").showHome();
    }

    /** Opens a sliding-menu page of the hub as the user does: the menu item's click. */
    private static Activity openMenuPage(Activity hub, int item) throws Exception {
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

    /** The view of the screen's page of the type (of the order type, for SaleFragmentOrder). */
    private static View page(Activity screen, Class<?> type, int orderType) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (orderType == 0 || f.getArguments().getInt("type") == orderType)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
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
        Activity chooser = TradeDesk.show(intent);
        tapRow(TradeDesk.waitForRow(chooser, price, 10000));
        shadowOf(screen).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** A deal made between two firms shows on the historical deals page (MTXHFS1012). */
    @Test
    public void historicalDealsShowMatchedDeal() throws Exception {
        Activity hub = saleHub();
        TradeDesk.placeOrder("1002", "222222", "0201", "8700", "4", "S");
        TradeDesk.placeOrder("1001", "111111", "0201", "8700", "4", "B");
        assertRow(openMenuPage(hub, R.id.sd_menu_item_sale_his_deal), "8700", "4");
    }

    /** An order the trader placed shows on the order query page (MTXHFS1003). */
    @Test
    public void orderQueryShowsPlacedOrder() throws Exception {
        Activity hub = saleHub();
        TradeDesk.placeOrder("1001", "111111", "0102", "4100", "7", "B");
        assertRow(openMenuPage(hub, R.id.sd_menu_item_sale_order_query), "4100", "7");
    }

    /** SALE bottom menu: its labels are the SALE tabs, and 我的 opens the mine page. */
    @Test
    public void menuMineOpensMinePage() throws Exception {
        Activity hub = saleHub();
        TradeDesk.clickText(hub.getWindow().getDecorView(), "我的");
        Activity mine = TradeDesk.next(hub, 10000);
        assertTrue(TradeDesk.waitForText(mine.getWindow().getDecorView(), "账号：1001", 5000));
        assertTrue(TradeDesk.hasText(mine.getWindow().getDecorView(), "交易"));
    }

    /** A buy order of the 买入 tab is placed and listed on the 撤单 tab. */
    @Test
    public void buyOrderPlacedAndListed() throws Exception {
        Activity hub = saleHub();
        View buy = page(hub, SaleFragmentOrder.class, 1);
        assertTrue(TradeDesk.waitForText(buy, "涨停: 6000", 10000));
        type(buy, R.id.trade_edit_price_input, "3900");
        type(buy, R.id.trade_edit_num_input, "5");
        buy.findViewById(R.id.trade_btn_order).performClick();
        confirm("下单信息确认");
        assertTrue(TradeDesk.waitForToast("下单成功！", 10000));
        TradeDesk.clickText(hub.findViewById(R.id.indicator), "撤单");
        assertTrue(TradeDesk.hasText(TradeDesk.waitForRow(hub, "3900", 10000), "5"));
    }

    /** A pre-order is kept on the device, then sent from its row. */
    @Test
    public void preOrderKeptAndSent() throws Exception {
        Activity page = openMenuPage(saleHub(), R.id.sd_menu_item_sale_pre_order_query);
        View root = page.getWindow().getDecorView();
        assertTrue(TradeDesk.waitForText(root, "涨停: 6000", 10000));
        type(root, R.id.trade_edit_price_input, "3900");
        type(root, R.id.trade_edit_num_input, "4");
        root.findViewById(R.id.trade_btn_order).performClick();
        confirm("下单信息确认");
        TradeDesk.clickText(TradeDesk.waitForRow(page, "未下单", 10000), "下单");
        assertTrue(TradeDesk.waitForDialog("下单成功！", 10000) != null);
        assertTrue(TradeDesk.waitForRow(page, "已下单", 10000) != null);
    }

    /** An order cancelled on the 撤单 tab leaves it and shows in the cancelled-order query. */
    @Test
    public void cancelledOrderShownInCancelQuery() throws Exception {
        Activity hub = saleHub();
        TradeDesk.placeOrder("1001", "111111", "0102", "4200", "3", "B");
        TradeDesk.clickText(hub.findViewById(R.id.indicator), "撤单");
        TradeDesk.waitForRow(hub, "4200", 10000).findViewById(R.id.cb_selected).performClick();
        TradeDesk.settle(300);
        TradeDesk.clickText(page(hub, SaleFragmentRevoke.class, 0), "已选择1条，确认撤单");
        confirm("确认撤销选中的委托单？");
        assertTrue(TradeDesk.waitForDialog("撤单成功", 10000) != null);
        TradeDesk.settle(500);
        assertTrue(TradeDesk.rowWith(page(hub, SaleFragmentRevoke.class, 0), "4200") == null);
        Activity query = openMenuPage(hub, R.id.sd_menu_item_sale_revoke_query);
        assertTrue(TradeDesk.hasText(TradeDesk.waitForRow(query, "4200", 10000), "已撤单"));
    }

    /**
     * A subscription within the worked-out maximum is accepted, one by 1002 shows on the
     * open page within its 5 s poll, then 1001's is cancelled from the query.
     */
    @Test
    public void subscriptionAcceptedAndCancelled() throws Exception {
        Activity hub = saleHub();
        View root = openMenuPage(hub, R.id.sd_menu_item_sale_ware_subscribe).getWindow().getDecorView();
        assertTrue(TradeDesk.waitForText(root, "1000吨", 10000));
        assertTrue(TradeDesk.hasText(root, "认购期：20240501~20240630"));
        type(root, R.id.trade_edit_price_input, "8800");
        type(root, R.id.trade_edit_num_input, "3");
        root.findViewById(R.id.trade_btn_order).performClick();
        confirm("下单信息确认");
        assertTrue(TradeDesk.waitForText(root, "997吨", 10000));
        TradeDesk.placeOrder("1002", "222222", "0202", "8800", "5", "B");
        assertTrue(TradeDesk.waitForText(root, "992吨", 15000));
        assertTrue(TradeDesk.hasText(root, "已团购量：8"));
        Activity query = openMenuPage(hub, R.id.sd_menu_item_sale_subscribe_query);
        View row = TradeDesk.waitForRow(query, "8800", 10000);
        tapRow(row);
        tapRow(row);
        confirm("撤销本次团购？");
        assertTrue(TradeDesk.waitForDialog("撤单成功", 10000) != null);
        TradeDesk.settle(1000);
        assertTrue(TradeDesk.rowWith(query.getWindow().getDecorView(), "8800") == null);
    }

    /** The 持仓 tab lists the firm's 200 t of 螺纹钢. */
    @Test
    public void holdingsTabListsFirmHolding() throws Exception {
        Activity hub = saleHub();
        TradeDesk.clickText(hub.findViewById(R.id.indicator), "持仓");
        View own = page(hub, SaleFragmentOwn.class, 0);
        assertTrue(TradeDesk.waitForText(own, "螺纹钢", 10000));
        assertTrue(TradeDesk.hasText(TradeDesk.rowWith(own, "螺纹钢"), "200"));
    }

    /** A listing of the other firm is picked on the 摘牌 tab and delisted; the goods are held. */
    @Test
    public void delistTradesAgainstPickedListing() throws Exception {
        Activity hub = saleHub();
        TradeDesk.placeOrder("1002", "222222", "0201", "8700", "10", "S");
        TradeDesk.clickText(hub.findViewById(R.id.indicator), "摘牌");
        View delist = page(hub, SaleFragmentZhaipai.class, 0);
        type(delist, R.id.et_zp_ware_id, "0201");
        pickListing(hub, delist, "8700");
        type(delist, R.id.et_zp_num, "3");
        delist.findViewById(R.id.btn_zp_submit).performClick();
        confirm("摘牌信息确认");
        assertTrue(TradeDesk.waitForDialog("摘牌成功！", 10000) != null);
        TradeDesk.clickText(hub.findViewById(R.id.indicator), "持仓");
        assertTrue(TradeDesk.waitForRow(hub, "聚乙烯", 10000) != null);
    }

    /** The XSJY delist page picks the other firm's listing and trades 3 against it. */
    @Test
    public void xsjyDelistTradesAgainstPickedListing() throws Exception {
        TradeDesk.open("1001", "111111");
        TradeDesk.placeOrder("1002", "222222", "0201", "8700", "10", "S");
        Activity xsjy = TradeDesk.show(XsjyAtyFragmentTransaction.class, new Intent());
        View delist = page(xsjy, XsjyFragmentZhaipai.class, 0);
        type(delist, R.id.et_zp_ware_id, "0201");
        pickListing(xsjy, delist, "8700");
        type(delist, R.id.et_zp_num, "3");
        delist.findViewById(R.id.btn_zp_submit).performClick();
        confirm("摘牌信息确认");
        assertTrue(TradeDesk.waitForDialog("委托成功", 10000) != null);
        delist.findViewById(R.id.btn_zp_choose).performClick();
        assertTrue(TradeDesk.waitForRow(TradeDesk.next(xsjy, 10000), "7", 10000) != null);
    }

    /** The subscription page's 5 s poll runs again once the page comes back from a pause. */
    @Test
    public void subscriptionPollResumesAfterPause() throws Exception {
        Activity page = openMenuPage(saleHub(), R.id.sd_menu_item_sale_ware_subscribe);
        View root = page.getWindow().getDecorView();
        assertTrue(TradeDesk.waitForText(root, "1000吨", 10000));
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(page);
        host.callActivityOnResume(page);
        TradeDesk.placeOrder("1002", "222222", "0202", "8800", "5", "B");
        assertTrue(TradeDesk.waitForText(root, "995吨", 15000));
    }
}
