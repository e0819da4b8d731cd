/*
 * Sends one 2440 query for the current order through AtyBidOrder.backService, keyed by ORDDATE,
 * ORDNO and WAREID plus the trader id and password for ATradeApp.pattern.
 * BidOrderServiceConnection starts it on a new thread right after connecting. If the service is
 * already gone, nothing is sent.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;

import java.util.HashMap;
import java.util.Map;

final class OrderQueryRunnable implements Runnable {
    final BidOrderServiceConnection connection;

    OrderQueryRunnable(BidOrderServiceConnection connection) {
        this.connection = connection;
    }

    public final void run() {
        // Null means the binding has been dropped, and the query is skipped without notice.
        if (this.connection.activity.backService != null) {

            try {
                Map request = new HashMap<>();
                request.put("ADAPTER", "2440");
                request.put("TRADERID", ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
                request.put("TRADPWD", ATradeApp.settings.getAccount(ATradeApp.pattern).getTradePassword());
                request.put("ORDDATE", this.connection.activity.orderData.get("ORDDATE"));
                request.put("ORDNO", this.connection.activity.orderData.get("ORDNO"));
                request.put("WAREID", this.connection.activity.orderData.get("WAREID"));
                this.connection.activity.backService.send(JSON.toJSONString(request));
            } catch (RemoteException e) {
                // Only printed: the query is not retried and the user is not told.
                e.printStackTrace();
            }
        }
    }
}
