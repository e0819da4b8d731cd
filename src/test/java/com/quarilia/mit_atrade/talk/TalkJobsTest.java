/*
 * Follows an offer on a listing from the buyer's side to the lister's side, with the stub servers
 * started and stopped inside the test. Trader 1002 publishes a sell listing through the bound
 * trade service, then 1001 opens the market, goes from the listing's row to the deal screen and on
 * to the talk history, and submits a price and quantity in the popup. The offer is checked three
 * ways: the success toast, a direct 2455 query to the server, and the history text. The test then
 * logs in again as 1002 and opens the talk list from the query hub to see the listing there.
 */
package com.quarilia.mit_atrade.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.AtyTabMarket;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trade.activity.AtyDealOrder;
import com.quarilia.mit_atrade.trade.activity.AtyQuery;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServers;

/** Negotiating the price of a listing, from the delist screen to the lister's talk list. */
@RunWith(RobolectricTestRunner.class)
public class TalkJobsTest {

    @Test
    public void offerFromTheDelistScreenShowsInTheHistoryAndInTheListersTalks() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1002", "222222");
            // Price 3500 and volume 20 go out as PRICE 350000 and ORDVOLUME 200000, since publish
            // scales by 100 and 10000; side S makes it a sell listing.
            desk.publish("1002", "222222", "0101", "A", "S", 3500, 20, "1");
            // The same desk and bound services carry on, and only the logged-in trader changes.
            desk.login("1001", "111111");

            Activity market = TradeDesk.show(AtyTabMarket.class, new Intent());
            View row = TradeDesk.waitForRow(market, "螺纹钢", 15000);
            assertNotNull(row);
            row.findViewById(R.id.tv_buy_or_sal).performClick();
            // Robolectric records a started activity instead of launching it, so the intent is
            // taken here and opened with show on the next line.
            Intent dealIntent = TradeDesk.waitForStart(market, 5000);
            Activity deal = TradeDesk.show(AtyDealOrder.class, dealIntent);
            deal.findViewById(R.id.btn_talk).performClick();
            Intent talkIntent = TradeDesk.waitForStart(deal, 5000);
            assertEquals(TalkHistoryActivity.class.getName(), talkIntent.getComponent().getClassName());

            TalkHistoryActivity talk = TradeDesk.show(TalkHistoryActivity.class, talkIntent);
            talk.findViewById(R.id.bt_confirm_price).performClick();
            // Price and quantity are asked for in a popup window, not in a dialog, so its content
            // view is read.
            View popup = TradeDesk.latestPopup();
            ((EditText) popup.findViewById(R.id.edt_price)).setText("3400");
            ((EditText) popup.findViewById(R.id.edt_number)).setText("5");
            popup.findViewById(R.id.btn_submit).performClick();
            // The latest toast text is the failure message, so a refusal shows what the server
            // said.
            assertTrue(TradeDesk.latestToast(), TradeDesk.waitForToast("请求成功", 10000));
            // the stand-in holds the offer at 3400 for 5 t (2455, the query the screen polls with)
            Map<String, Object> query = new HashMap<String, Object>();
            query.put("ADAPTER", "2455");
            query.put("TRADERID", "1001");
            query.put("TRADPWD", "111111");
            query.put("DOGNO", "");
            query.put("WAREID", "0101");
            query.put("FDATE", TradeDesk.TODAY);
            query.put("SERIALNO", "1");
            query.put("PICKFIRMID", "100001");
            // request clears earlier replies, sends the map and waits up to 10 s for a reply whose
            // ADAPTER is 2455; DATAS is checked as text.
            String rows = String.valueOf(desk.request(query).get("DATAS"));
            // The offer typed as "3400" is expected back with two decimals, as "3400.00".
            assertTrue(rows, rows.contains("\"PRICE\":\"3400.00\"") && rows.contains("\"PICKNUM\":\"5\""));
            assertTrue("offer not in the history",
                    TradeDesk.waitForText(talk.getWindow().getDecorView(), "我的报价", 5000));
            // leave the screens (the history polls every 2 s), then look as the lister
            TradeDesk.close();

            desk.login("1002", "222222");
            // the query hub's 议价管理 row opens the talk list
            Activity hub = TradeDesk.show(AtyQuery.class, new Intent());
            // next waits up to 5 s for the started screen and fails with the latest toast if the
            // hub started nothing.
            hub.findViewById(R.id.ll_yijia_managment).performClick();
            Activity talks = TradeDesk.next(hub, 5000);
            assertTrue("talk not listed for the lister",
                    TradeDesk.waitForText(talks.getWindow().getDecorView(), "螺纹钢", 10000));
        } finally {
            // Runs even when an assertion fails, so the lister's screens are left before the
            // servers stop.
            TradeDesk.close();
            stubs.close();
        }
    }
}
