/*
 * Builds and sends the same 2440 order query as OrderQueryRunnable, but reaches AtyBidOrder
 * through an OrderQueryTimerTask, so each timer run sends one query on its own thread.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;

import java.util.HashMap;
import java.util.Map;

final class OrderQueryTimerRunnable implements Runnable {
    final OrderQueryTimerTask task;

    OrderQueryTimerRunnable(OrderQueryTimerTask task) {
        this.task = task;
    }

    public final void run() {
        // Skips this run while the service is not bound, so runs before connecting or after
        // disconnecting send nothing.
        if (this.task.activity.backService != null) {

            try {
                Map request = new HashMap<>();
                request.put("ADAPTER", "2440");
                request.put("TRADERID", ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
                request.put("TRADPWD", ATradeApp.settings.getAccount(ATradeApp.pattern).getTradePassword());
                request.put("ORDDATE", this.task.activity.orderData.get("ORDDATE"));
                request.put("ORDNO", this.task.activity.orderData.get("ORDNO"));
                request.put("WAREID", this.task.activity.orderData.get("WAREID"));
                this.task.activity.backService.send(JSON.toJSONString(request));
            } catch (RemoteException e) {
                // A failed send is only printed; the next timer run tries again with a fresh
                // request.
                e.printStackTrace();
            }
        }
    }
}
