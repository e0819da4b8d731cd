package com.quarilia.mit_atrade.trapattern.auction.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServers;

/** J35: my account page with the trader, firm and balances of the sub-accounts. */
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
}
