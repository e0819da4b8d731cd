package com.quarilia.mit_atrade.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.AtyTabBidMarket;
import com.quarilia.mit_atrade.market.AtyTabMarket;
import com.quarilia.mit_atrade.trade.TradeDesk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServers;

/** Trading against listings: J29 (delist), J30 (bid). */
@RunWith(RobolectricTestRunner.class)
public class ListingTradeJobsTest {

    /** Opens the market tab and clicks the row's buy/sell button, as the user reaches the order screens. */
    static Intent orderIntentFromMarket(Class<? extends Activity> tab, String wareName) throws Exception {
        Activity market = TradeDesk.show(tab, new Intent());
        View row = TradeDesk.waitForRow(market, wareName, 15000);
        assertNotNull(wareName + " not listed", row);
        row.findViewById(R.id.tv_buy_or_sal).performClick();
        Intent next = TradeDesk.waitForStart(market, 5000);
        assertNotNull(next);
        return next;
    }

    @Test
    public void delistingTakesPartOfAnotherFirmsListing() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1002", "222222");
            desk.publish("1002", "222222", "0101", "A", "S", 3500, 20, "1");
            desk.login("1001", "111111");
            Intent intent = orderIntentFromMarket(AtyTabMarket.class, "螺纹钢");

            AtyDealOrder deal = TradeDesk.show(AtyDealOrder.class, intent);
            TradeDesk.settle(500);
            deal.findViewById(R.id.btn_submit).performClick();
            View popup = TradeDesk.latestPopup();
            assertEquals("3500.00", ((EditText) popup.findViewById(R.id.edt_input_price)).getText().toString());
            ((EditText) popup.findViewById(R.id.edt_input_num)).setText("5");
            popup.findViewById(R.id.btn_ok).performClick();
            assertNotNull("no success dialog", TradeDesk.waitForDialog("摘牌成功！", 10000));

            // the stand-in made the deal: my deals (2434) list it with 5 t at 3500
            Map<String, Object> query = new HashMap<String, Object>();
            query.put("ADAPTER", "2434");
            query.put("TRADERID", "1001");
            query.put("TRADPWD", "111111");
            query.put("DOGNO", "");
            Map<String, Object> reply = desk.request(query);
            assertEquals("00000", reply.get("STATE"));
            List<?> rows = com.alibaba.fastjson.JSON.parseArray(String.valueOf(reply.get("DATAS")));
            assertEquals(String.valueOf(rows), 1, rows.size());
            assertTrue(String.valueOf(rows), String.valueOf(rows).contains("0101"));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    @Test
    public void delistingMyOwnFirmsListingIsRefused() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1001", "111111");
            desk.publish("1001", "111111", "0101", "A", "S", 3500, 20, "1");
            // my own row's button is disabled in the list; the screen itself refuses too
            AtyTabMarket market = TradeDesk.show(AtyTabMarket.class, new Intent());
            View row = TradeDesk.waitForRow(market, "螺纹钢", 15000);
            assertNotNull(row);
            assertTrue(!row.findViewById(R.id.tv_buy_or_sal).isEnabled());
            Intent intent = new Intent();
            intent.putExtras(rowIntentExtras(row));
            AtyDealOrder deal = TradeDesk.show(AtyDealOrder.class, intent);
            TradeDesk.settle(300);
            deal.findViewById(R.id.btn_submit).performClick();
            assertTrue(TradeDesk.latestToast(), TradeDesk.waitForToast("交易商不允许自买自卖！", 3000));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    /** The extras the market puts on the order screen's intent for a row (its map as DATAS). */
    static android.os.Bundle rowIntentExtras(View row) {
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) row.findViewById(R.id.tv_buy_or_sal).getTag();
        com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap serializableMap =
                new com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap();
        serializableMap.setMap(map);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("DATAS", serializableMap);
        return bundle;
    }

    @Test
    public void bidAtWholePriceStepsIsAcceptedAndOffStepPriceRefused() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1002", "222222");
            desk.publish("1002", "222222", "0102", "B", "S", 3000, 30, "1");
            desk.login("1001", "111111");
            Intent intent = orderIntentFromMarket(AtyTabBidMarket.class, "热轧卷板");

            AtyBidOrder bid = TradeDesk.show(AtyBidOrder.class, intent);
            TradeDesk.settle(500);
            // 3003 is not a whole number of 5-yuan steps from 3000
            bid.findViewById(R.id.btn_submit).performClick();
            View popup = TradeDesk.latestPopup();
            ((EditText) popup.findViewById(R.id.edt_input_price)).setText("3003");
            ((EditText) popup.findViewById(R.id.edt_input_num)).setText("30");
            popup.findViewById(R.id.btn_ok).performClick();
            assertTrue(TradeDesk.latestToast(), TradeDesk.waitForToast("的整数倍!", 3000));

            ((EditText) popup.findViewById(R.id.edt_input_price)).setText("3010");
            popup.findViewById(R.id.btn_ok).performClick();
            assertNotNull("no success dialog", TradeDesk.waitForDialog("竞价成功！", 10000));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }
}
