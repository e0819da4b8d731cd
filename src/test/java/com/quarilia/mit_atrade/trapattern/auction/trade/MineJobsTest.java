package com.quarilia.mit_atrade.trapattern.auction.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quarilia.mit_atrade.AppStartAccess;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trapattern.auction.AuctionRequestApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServers;

/**
 * My account page with the trader, firm and balances of the sub-accounts; the auction pages
 * of sessions and rounds, holdings and transfer request, and transfer history.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Test
    public void myAccountShowsTraderFirmAndAvailableMoney() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1001", "111111");
            // a listing holds 10% margin of 3500 x 20 = 7000 of the 5000000
            desk.publish("1001", "111111", "0101", "A", "S", 3500, 20, "1");

            Activity mine = TradeDesk.show(AtyMine.class, new Intent());
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end && TradeDesk.text(mine, R.id.txt_balance).indexOf('4') < 0) {
                TradeDesk.settle(100);
            }
            assertEquals("账号：1001\n华东钢贸有限公司", TradeDesk.text(mine, R.id.txt_account));
            assertTrue(TradeDesk.text(mine, R.id.txt_balance), TradeDesk.text(mine, R.id.txt_balance).startsWith("4993000"));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    /**
     * A listing deal of 10 of 0101 that 1001 takes from 1002 (the desk's trader); the stand-in makes
     * a contract of it. Ends logged in as 1001.
     */
    private static void deal(TradeDesk desk) throws Exception {
        String ordNo = desk.publish("1002", "222222", "0101", "A", "S", 3000, 10, "1");
        desk.login("1001", "111111");
        desk.take("1001", "111111", "0101", "B", 3000, 10, ordNo);
    }

    /**
     * A tile opens its category's page; the session list shows the sessions, and a session's
     * row opens its current round with the targets; the ⓘ button lists the session's rounds and states.
     */
    @Test
    public void sessionOpensCurrentRoundWithTargetsAndAllRounds() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk.open("1001", "111111");
            Activity auction = TradeDesk.show(AtyAuction.class, new Intent());
            auction.findViewById(R.id.tv_chai_you).performClick();
            Activity tile = TradeDesk.next(auction, 3000);
            assertTrue(tile instanceof AtyBuildIng);
            assertEquals("柴油专场", TradeDesk.text(tile, R.id.txtTitle));
            View row = TradeDesk.waitForRow(auction, "汽油专场", 5000);
            assertTrue(TradeDesk.texts(auction.getWindow().getDecorView()).toString(), row != null);
            assertTrue(TradeDesk.texts(row).contains("拍卖中"));
            ListView list = (ListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
            Activity round = TradeDesk.next(auction, 3000);
            assertTrue(TradeDesk.waitForText(round.getWindow().getDecorView(), "聚乙烯(0201)", 5000));
            round.findViewById(R.id.ibtn_lookup_details).performClick();
            Activity rounds = TradeDesk.show(AtyRoundList.class, TradeDesk.waitForStart(round, 3000));
            assertEquals("汽油专场", TradeDesk.text(rounds, R.id.txtTitle));
            assertTrue(TradeDesk.waitForText(rounds.getWindow().getDecorView(), "第2轮", 5000));
            List<String> texts = AppStartAccess.visibleTexts(rounds.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("进行中") && texts.contains("未开始"));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    /**
     * My contracts list the contract of a deal (30000: fee 0.1%, margin 10%); its transfer
     * request is accepted, a second one refused.
     */
    @Test
    public void holdingListedAndTransferRequestAcceptedOnce() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            deal(TradeDesk.open("1002", "222222"));
            Activity hold = TradeDesk.show(MyHold.class, new Intent());
            assertTrue(TradeDesk.waitForText(hold.getWindow().getDecorView(), "数量：10", 5000));
            List<String> texts = TradeDesk.texts(hold.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("交收手续费：30.00") && texts.contains("交收保证金：3000.00"));
            for (String shown : new String[]{"操作成功", "该合同已申请转让"}) {
                hold.findViewById(R.id.btn_my_hold).performClick();
                Activity turn = TradeDesk.show(TurnDeal.class, TradeDesk.waitForStart(hold, 3000));
                turn.findViewById(R.id.btn_affirm).performClick();
                assertTrue(shown, TradeDesk.waitForToast(shown, 5000));
            }
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    /** The transfer history lists a transfer request made on a contract. */
    @Test
    public void transferHistoryListsRequest() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            deal(TradeDesk.open("1002", "222222"));
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("TOKEN", new CommonAdapter().queryMt1009().get("TOKEN"));
            request.put("TRADERID", "1001");
            request.put("TRADEPWD", "111111");
            request.put("SETNO", "W" + TradeDesk.TODAY + "0001");
            request.put("SETDATE", TradeDesk.TODAY);
            assertEquals("0", new AuctionRequestApi().requestMTCTP2003(request).get("STATE"));
            Activity query = TradeDesk.show(TurnDealQuery.class, new Intent());
            assertTrue(TradeDesk.waitForText(query.getWindow().getDecorView(), "协议交收量：10", 5000));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    /** An auction order placed in the running round shows in my orders under its ware name and id. */
    @Test
    public void myOrdersShowWareNameWithId() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk.open("1001", "111111");
            Map<String, Object> order = new HashMap<String, Object>();
            order.put("WAREID", "0201");
            order.put("PRC", "8000");
            order.put("NUM", "5");
            Map<String, Object> placed = new AuctionRequestApi().requestCT1101(order);
            assertEquals(String.valueOf(placed), "000000", placed.get("STATE"));
            Activity orders = TradeDesk.show(AtyMyOrders.class, new Intent());
            assertTrue(TradeDesk.texts(orders.getWindow().getDecorView()).toString(),
                    TradeDesk.waitForText(orders, "聚乙烯(0201)", 5000));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }
}
