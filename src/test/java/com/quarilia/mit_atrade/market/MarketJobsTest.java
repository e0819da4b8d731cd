/*
 * Exercises the market screens under Robolectric. Each test starts its own servers and closes the
 * desk and then the servers in its finally block. Most tests publish listings as trader 1002
 * through TradeDesk.publish, log in as trader 1001, show a market activity, wait for a row by its
 * ware name and click into it. The Intent that click starts is inspected before the next activity
 * is shown with it. The channel test ends in a restart through AtyRedirect and shows the market
 * again. The last test points MarketBackService at the local quote port by reflection and starts
 * the servers only after the service's first connection attempt.
 */
package com.quarilia.mit_atrade.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AppStartAccess;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.market.service.MarketBackService;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trade.activity.AtyBidOrder;
import com.quarilia.mit_atrade.trade.activity.AtyDealOrder;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stub.StubServers;

/**
 * Listing market jobs: listing market by block, bidding market, my channels,
 * listing detail, time-sharing / K-line.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

    @Test
    public void listingMarketShowsAnotherFirmsListingAndItsBuyButtonOpensTheDelistScreen() throws Exception {
        // Servers start before the desk, and the finally block closes them in reverse order even
        // when an assertion fails.
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1002", "222222");
            // Keeps the listing number that publish returns, to match it against the Intent that
            // the buy button starts.
            String ordNo = desk.publish("1002", "222222", "0101", "A", "S", 3500, 20, "1");
            // Switches to trader 1001, so the listing viewed is one published by another trader.
            desk.login("1001", "111111");

            Activity market = TradeDesk.show(AtyTabMarket.class, new Intent());
            // Waits up to 15 seconds for a row that contains the ware name.
            View row = TradeDesk.waitForRow(market, "螺纹钢", 15000);
            assertNotNull("listing row not shown", row);
            // The price 3500 is shown with two decimals and its unit: 3500.00元/吨.
            assertEquals("3500.00元/吨", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
            TextView buy = (TextView) row.findViewById(R.id.tv_buy_or_sal);
            assertEquals("买入", buy.getText().toString());
            assertTrue(buy.isEnabled());

            buy.performClick();
            // Returns the Intent that the click started, within 5 seconds, without showing its
            // activity.
            Intent next = TradeDesk.waitForStart(market, 5000);
            assertNotNull(next);
            assertEquals(AtyDealOrder.class.getName(), next.getComponent().getClassName());
            // The row's data travels as a SerializableMap under DATAS; its ORDNO must equal the
            // published listing's number.
            SerializableMap datas = (SerializableMap) next.getSerializableExtra("DATAS");
            assertEquals(ordNo, datas.getMap().get("ORDNO"));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    @Test
    public void biddingMarketShowsTheBiddingListingWithItsCountdownAndOpensTheBidScreen() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1002", "222222");
            // Publishes two listings, one of type B and one of type A, so the tab's filter is
            // checked both ways.
            desk.publish("1002", "222222", "0102", "B", "S", 3000, 30, "1");
            desk.publish("1002", "222222", "0101", "A", "S", 3500, 20, "1");
            desk.login("1001", "111111");

            Activity market = TradeDesk.show(AtyTabBidMarket.class, new Intent());
            View row = TradeDesk.waitForRow(market, "热轧卷板", 15000);
            assertNotNull("bidding row not shown", row);
            // the bidding tab lists ORDERTYPE B only; the countdown of the bidding time shows
            assertFalse(TradeDesk.hasText(market.getWindow().getDecorView(), "螺纹钢"));
            assertEquals(View.VISIBLE, row.findViewById(R.id.tv_ware_cate).getVisibility());

            row.findViewById(R.id.tv_buy_or_sal).performClick();
            Intent next = TradeDesk.waitForStart(market, 5000);
            assertNotNull(next);
            // The bid row's button leads to AtyBidOrder, not to AtyDealOrder.
            assertEquals(AtyBidOrder.class.getName(), next.getComponent().getClassName());
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    @Test
    public void listingDetailShowsTheTemplateAttributesWithTheirOptionNames() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1002", "222222");
            desk.publish("1002", "222222", "0101", "A", "S", 3500, 20, "1");
            desk.login("1001", "111111");

            Activity market = TradeDesk.show(AtyTabMarket.class, new Intent());
            View row = TradeDesk.waitForRow(market, "螺纹钢", 15000);
            assertNotNull("listing row not shown", row);
            // The details button on the row, not the row itself, opens AtyMarketWareInfo.
            row.findViewById(R.id.btn_ware_details).performClick();
            Intent next = TradeDesk.waitForStart(market, 5000);
            assertNotNull(next);
            assertEquals(AtyMarketWareInfo.class.getName(), next.getComponent().getClassName());

            // Shows the detail page with the Intent that the click produced, so it reads the same
            // listing's data.
            Activity detail = TradeDesk.show(AtyMarketWareInfo.class, next);
            View root = detail.getWindow().getDecorView();
            // The warehouse name is awaited before the attribute rows are checked.
            assertTrue(TradeDesk.waitForText(root, "上海宝山钢材仓库", 5000));
            // choice attributes show the option's name, not its code (PUTMODE B, SETMODE B)
            assertNotNull(TradeDesk.rowWith(root, "保证金担保"));
            assertNotNull(TradeDesk.rowWith(root, "卖方配送"));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    @Test
    public void memberBlockListsOnlyTheListingsMyFirmMayTake() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1002", "222222");
            // The two listings differ in price and in CANPICKFIRMS: the one at 3500 names firm
            // 100003 and the one at 3600 names 100001, so the price shown tells which one the
            // member block admitted.
            Map<String, Object> otherFirm = new HashMap<String, Object>();
            otherFirm.put("CANPICKFIRMS", "100003");
            desk.publish("1002", "222222", "0101", "A", "S", 3500, 20, "3", otherFirm);
            Map<String, Object> myFirm = new HashMap<String, Object>();
            myFirm.put("CANPICKFIRMS", "100001");
            desk.publish("1002", "222222", "0101", "A", "S", 3600, 20, "3", myFirm);
            desk.login("1001", "111111");

            Activity market = TradeDesk.show(AtyTabMarket.class, new Intent());
            int memberTab = -1;
            // Looks up the member tab by its NAME in ATradeApp.marketTabs. If several tabs match,
            // the last index wins; if none matches, memberTab stays -1.
            for (int i = 0; i < ATradeApp.marketTabs.size(); i++) {
                if ("会员专场".equals(ATradeApp.marketTabs.get(i).get("NAME"))) {
                    memberTab = i;
                }
            }
            assertTrue(memberTab >= 0);
            ((ViewPager) market.findViewById(R.id.viewpager_trade_fragment)).setCurrentItem(memberTab);
            // The pager was moved to the member tab above; the 3600 listing must show there within
            // 15 seconds.
            assertTrue(TradeDesk.waitForText(market.getWindow().getDecorView(), "3600.00元/吨", 15000));
            // Waits one more second after the 3600 row shows, so a 3500 row would have time to
            // appear before its absence is checked.
            TradeDesk.settle(1000);
            assertFalse(TradeDesk.hasText(market.getWindow().getDecorView(), "3500.00元/吨"));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    @Test
    public void removingAChannelInTheEditorLeavesOnlyTheOtherChannelsTabAfterTheRestart() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1002", "222222");
            desk.publish("1002", "222222", "0101", "A", "S", 3500, 20, "1");
            desk.login("1001", "111111");
            Activity market = TradeDesk.show(AtyTabMarket.class, new Intent());
            assertNotNull(TradeDesk.waitForRow(market, "螺纹钢", 15000));
            market.findViewById(R.id.ibtn_more).performClick();
            TradeDesk.settle(300);
            // The channel editor is the newest popup window after the more button is clicked.
            View editor = TradeDesk.latestPopup();
            // The editor must list 化工 among the channels before one is removed.
            assertTrue(AppStartAccess.visibleTexts(editor).contains("化工"));
            // edit mode: a tap on a channel moves it to the other channels
            ((android.widget.ToggleButton) editor.findViewById(R.id.tg_btn_switch)).toggle();
            ((android.widget.ToggleButton) editor.findViewById(R.id.tg_btn_switch)).toggle();
            GridView mine = (GridView) editor.findViewById(R.id.userGridView);
            // Clicks the second item of the user's channel grid; the final check expects that item
            // to be 化工.
            mine.performItemClick(mine.getChildAt(1), 1, 1);
            // Advances the main looper by one second so that delayed work from the click runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Closing the editor after a change must start AtyRedirect within 3 seconds.
            editor.findViewById(R.id.ibtn_close).performClick();
            Intent next = TradeDesk.waitForStart(market, 3000);
            assertEquals(AtyRedirect.class.getName(), next.getComponent().getClassName());

            // Shows the market again, as after the restart; 钢材 must remain and 化工 must be gone.
            Activity again = TradeDesk.show(AtyTabMarket.class, new Intent());
            assertNotNull(TradeDesk.waitForRow(again, "螺纹钢", 15000));
            List<String> shown = AppStartAccess.visibleTexts(again.getWindow().getDecorView());
            assertTrue(shown.toString(), shown.contains("钢材") && !shown.contains("化工"));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    @Test
    public void tappingAListingRowShowsTheWaresDealsInTheTimeSharingAndKLineCharts() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1002", "222222");
            String ordNo = desk.publish("1002", "222222", "0101", "A", "S", 3500, 20, "1");
            desk.login("1001", "111111");
            // Trader 1001 takes 5 of the 20 published at 3500, which creates the deal the charts
            // should show.
            desk.take("1001", "111111", "0101", "B", 3500, 5, ordNo);

            Activity market = TradeDesk.show(AtyTabMarket.class, new Intent());
            View row = TradeDesk.waitForRow(market, "螺纹钢", 15000);
            // Clicks through the ListView so its item click listener runs, using the row's
            // position from getPositionForView.
            ListView list = (ListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
            Intent next = TradeDesk.waitForStart(market, 5000);
            assertEquals(AtyTimesharingKLine.class.getName(), next.getComponent().getClassName());

            Activity chart = TradeDesk.show(AtyTimesharingKLine.class, next);
            // the deal is the time-sharing tick: price and quantity, and the day's candle
            View tick = TradeDesk.waitForRow(chart, "3500.00", 10000);
            assertNotNull("no tick", tick);
            // The tick row must also contain the traded quantity 5.
            assertTrue(TradeDesk.hasText(tick, "5"));
            // the quote list: the listing's rest is the first sell level, under 卖5…卖2
            assertNotNull(TradeDesk.waitForRow(chart, "卖5", 5000));
            ((ListView) chart.findViewById(R.id.lv_quote)).setSelection(4);
            // setSelection(4) brings the fifth quote level, 卖1, into view. Its row must hold the
            // price 3500.00 and the rest 15, which is 20 published minus 5 taken.
            List<String> level = TradeDesk.rowTexts(chart, "卖1", 5000);
            assertTrue(level.toString(), level.contains("3500.00") && level.contains("15"));
            // Switching to the K-line shows the day's candle, whose close is the single deal's
            // price.
            chart.findViewById(R.id.rbtn_kline).performClick();
            assertTrue(TradeDesk.waitForText(chart.getWindow().getDecorView(), "收盘 3500.00", 10000));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    @Test
    public void quotesConnectOnceTheServerIsUpAfterAFirstConnectionFailed() throws Exception {
        // Sets the private static serverAddress before the service is created, so that it connects
        // to the local quote port.
        Field address = MarketBackService.class.getDeclaredField("serverAddress");
        address.setAccessible(true);
        address.set(null, "127.0.0.1:" + StubServers.QUOTE_PORT);
        // Only create runs, and no server listens yet, so the service's first connection attempt
        // fails.
        ServiceController<MarketBackService> quotes = Robolectric.buildService(MarketBackService.class).create();
        StubServers stubs = null;
        try {
            // Gives that attempt a second before the servers start.
            Thread.sleep(1000);
            stubs = StubServers.start();
            // the heartbeat's reconnect check, four minutes on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(240));
            long end = System.currentTimeMillis() + 10000;
            // sendMsg returns true once a connection is up; it is tried every 100 ms for up to 10
            // seconds.
            while (System.currentTimeMillis() < end && !quotes.get().sendMsg("")) {
                Thread.sleep(100);
            }
            assertTrue("no quote connection", quotes.get().sendMsg(""));
        } finally {
            // The service is destroyed before the servers close; stubs stays null if anything
            // threw before it was set.
            quotes.destroy();
            if (stubs != null) {
                stubs.close();
            }
        }
    }
}
