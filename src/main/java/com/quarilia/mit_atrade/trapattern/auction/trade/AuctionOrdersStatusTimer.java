/*
 * Timer task that polls the auction-orders screen's detail map and picks follow-up loads by trade
 * status. Once the status is 7 it re-enables the submit view and starts the deal-result and detail
 * loads. While the status is anything else, it refreshes the target detail and the order list.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.TimerTask;

// Referenced classes of package com.quarilia.mit_atrade.trapattern.auction.trade:
//            AtyAuctionOrders

final class AuctionOrdersStatusTimer extends TimerTask {
    final AtyAuctionOrders orders;

    AuctionOrdersStatusTimer(AtyAuctionOrders atyAuctionOrders) {
        super();
        orders = atyAuctionOrders;
    }

    @Override
    public final void run() {
        // trade status "7" marks the item as ended
        if (orders.auctionDetail.containsKey("TRADESTATUS") && "7".equals(orders.auctionDetail.get("TRADESTATUS"))) {
            // Reached only when the key exists and holds exactly the string 7.
            AppLog.log("AtyAuctionOrders", "------单品计时器工作------已结束");
            // views are touched on the main thread only
            orders.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A TimerTask runs on its timer's thread, so the view change is posted to the
                    // UI thread.
                    orders.imvSubmit.setEnabled(true);
                }
            });
            (orders.new CheckDealResultTask()).execute(new String[]{orders.wareId});
            (orders.new LoadAuctionDetailTask()).execute(new String[]{orders.spsId});
        }
        // A missing status key also lands here, because get then yields null and the equals test
        // fails.
        if (!"7".equals(orders.auctionDetail.get("TRADESTATUS"))) {
            // Three identifiers go to the target-detail load in the order ware, sps, tn.
            AppLog.log("AtyAuctionOrders", "------单品计时器工作------ING");
            (orders.new LoadTargetDetailTask()).execute(new String[]{orders.wareId, orders.spsId, orders.tnId});
            (orders.new LoadOrderListTask()).execute(new String[]{orders.wareId});
        }
    }
}
