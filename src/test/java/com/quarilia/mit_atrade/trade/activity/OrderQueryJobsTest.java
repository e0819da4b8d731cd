/*
 * Checks three query screens against StubServers: a published order in my orders and its
 * cancellation, a deal in my deals after another firm's listing is taken, and the begin date kept
 * by the history screens. Orders and deals are created through TradeDesk calls rather than the UI,
 * and the screens are then shown and polled for rows. leavePickerWithBack dismisses the latest
 * popup window and idles, so a date picker is left without confirming.
 */
package com.quarilia.mit_atrade.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServers;

/** Queries of my trading: my orders (cancel one), my deals, their history's date range. */
@RunWith(RobolectricTestRunner.class)
public class OrderQueryJobsTest {

    @Test
    public void myOrdersListMyListingAndCancellingItShowsItCancelled() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1001", "111111");
            // publish returns the order number, and that number is the text the row is then found
            // by.
            String ordNo = desk.publish("1001", "111111", "0101", "A", "S", 3500, 20, "1");

            Activity orders = TradeDesk.show(AtyMyOrder.class, new Intent());
            View row = TradeDesk.waitForRow(orders, ordNo, 10000);
            assertNotNull("my order not listed", row);
            assertEquals("未成交", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
            assertEquals("3500.00", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());

            // The toast confirms the cancel request; the loop below then waits for the list to
            // show the new status.
            row.findViewById(R.id.btn_revoke).performClick();
            assertTrue(TradeDesk.latestToast(), TradeDesk.waitForToast("撤单成功！", 10000));
            // the list is queried again and the order shows as cancelled
            long end = System.currentTimeMillis() + 10000;
            String status = "";
            while (System.currentTimeMillis() < end && !"已撤单".equals(status)) {
                TradeDesk.settle(100);
                row = TradeDesk.rowWith(orders.getWindow().getDecorView(), ordNo);
                status = row == null ? "" : ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
            }
            assertEquals("已撤单", status);
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    @Test
    public void myDealsListTheDealMadeOnAnotherFirmsListing() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1002", "222222");
            String ordNo = desk.publish("1002", "222222", "0101", "A", "S", 3500, 20, "1");
            desk.login("1001", "111111");
            // 1001 takes 5 at 3500 with direction B against the listing's order number, so the
            // deal exists before the deals screen opens.
            desk.take("1001", "111111", "0101", "B", 3500, 5, ordNo);

            Activity deals = TradeDesk.show(AtyMyDeals.class, new Intent());
            // The row is found by its 买入 text, and its price and quantity must read 3500.00 and 5.
            View row = TradeDesk.waitForRow(deals, "买入", 10000);
            assertNotNull("deal not listed", row);
            assertEquals("3500.00", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
            assertEquals("5", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    @Test
    public void historyBeginDateIsTheShownOneUnlessPickedWithOk() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk.open("1001", "111111");
            AtyMyHisOrder orders = TradeDesk.show(AtyMyHisOrder.class, new Intent());
            // The initial beginDate is captured before any picker is used. AtyMyHisDeals is
            // expected to start from the same value.
            String weekAgo = orders.beginDate;
            orders.findViewById(R.id.tv_begin_date).performClick();
            // Dismissing without btn_ok must leave beginDate unchanged.
            leavePickerWithBack();
            assertEquals(weekAgo, orders.beginDate);
            orders.findViewById(R.id.tv_begin_date).performClick();
            // Confirming with btn_ok without moving the picker must set beginDate to
            // TradeDesk.TODAY.
            TradeDesk.latestPopup().findViewById(R.id.btn_ok).performClick();
            assertEquals(TradeDesk.TODAY, orders.beginDate);

            AtyMyHisDeals deals = TradeDesk.show(AtyMyHisDeals.class, new Intent());
            deals.findViewById(R.id.tv_begin_date).performClick();
            leavePickerWithBack();
            assertEquals(weekAgo, deals.beginDate);
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    private static void leavePickerWithBack() {
        // The popup is found through the application shadow's latest popup window. Idling
        // afterwards lets work queued by the dismiss run before beginDate is read.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        TradeDesk.idle();
    }
}
